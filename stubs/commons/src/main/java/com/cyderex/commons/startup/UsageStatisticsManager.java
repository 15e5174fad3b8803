// Stand-in for the host platform (com.cyderex startup plug-in): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/** Counts how often features are used, locally in the workspace preferences; nothing is sent anywhere. */
public final class UsageStatisticsManager {
	private static final String NODE = "com.cyderex.commons.mf.usage";

	private UsageStatisticsManager() {
	}

	/** A counted feature. */
	public enum UsageStatisticsType {
		BPM_USER_GUIDE, BPM_GETTING_STARTED, WR_RELEASE_NOTES;

		/** Adds one use to the feature's count. */
		public void increment() {
			IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(NODE);
			prefs.putInt(name(), prefs.getInt(name(), 0) + 1);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				Logs.logWarning(e.getMessage());
			}
		}
	}
}
