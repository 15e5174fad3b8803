// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.core.runtime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** Writes to the log of a bundle (to stderr when no platform runs). */
public final class Logs {
	private Logs() {
	}

	public static void logError(Throwable e, Bundle bundle) {
		log(IStatus.ERROR, e.getMessage(), e, bundle);
	}

	public static void logError(Throwable e, String message, Bundle bundle) {
		log(IStatus.ERROR, message, e, bundle);
	}

	public static void logError(String message, Bundle bundle) {
		log(IStatus.ERROR, message, null, bundle);
	}

	/** Logs to the log of the framework's bundle. */
	public static void logError(String message) {
		log(IStatus.ERROR, message, null, FrameworkUtil.getBundle(Logs.class));
	}

	/** Logs to the log of the framework's bundle. */
	public static void logWarning(String message) {
		log(IStatus.WARNING, message, null, FrameworkUtil.getBundle(Logs.class));
	}

	public static void logWarning(Throwable e, Bundle bundle) {
		log(IStatus.WARNING, e.getMessage(), e, bundle);
	}

	public static void logWarning(String message, Bundle bundle) {
		log(IStatus.WARNING, message, null, bundle);
	}

	private static void log(int severity, String message, Throwable e, Bundle bundle) {
		if (bundle != null && Platform.isRunning()) {
			ILog.of(bundle).log(new Status(severity, bundle.getSymbolicName(), String.valueOf(message), e));
		} else {
			System.err.println(message);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
