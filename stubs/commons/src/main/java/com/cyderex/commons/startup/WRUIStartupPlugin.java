// Stand-in for the host platform (com.cyderex startup plug-in): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** The startup plug-in: its bundle, and logging on behalf of another plug-in. */
public final class WRUIStartupPlugin {
	private static final WRUIStartupPlugin INSTANCE = new WRUIStartupPlugin();

	private WRUIStartupPlugin() {
	}

	public static WRUIStartupPlugin getDefault() {
		return INSTANCE;
	}

	/** The bundle that holds this class. */
	public Bundle getBundle() {
		return FrameworkUtil.getBundle(WRUIStartupPlugin.class);
	}

	public static void logException(Throwable e, String pluginId) {
		logException(e, e.getMessage(), pluginId, IStatus.ERROR);
	}

	public static void logException(Throwable e, String message, String pluginId) {
		logException(e, message, pluginId, IStatus.ERROR);
	}

	/** Logs {@code e} with the given IStatus severity in the log of the plug-in {@code pluginId}. */
	public static void logException(Throwable e, String message, String pluginId, int severity) {
		Bundle bundle = Platform.isRunning() ? Platform.getBundle(pluginId) : null;
		if (bundle != null) {
			ILog.of(bundle).log(new Status(severity, pluginId, String.valueOf(message), e));
		} else {
			System.err.println(pluginId + ": " + message);
			e.printStackTrace();
		}
	}
}
