package com.cyderex.bpm.signal.ui;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class
 */
public class BPMSignalUIPlugin extends AbstractUIPlugin {
	/**
	 * Plug-in identifier
	 */
	public static final String PLUGIN_ID = "com.cyderex.bpm.signal.ui";

	// The shared instance.
	private static BPMSignalUIPlugin plugin;

	/**
	 * Constructor; set plug-in instance
	 */
	public BPMSignalUIPlugin() {
		// getDefault returns this instance from construction until stop.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// Gives the log4j root logger an appender before anything logs, so log4j does not warn
		// that no appenders were found.
		Logger.getRootLogger().addAppender(new NullAppender());
		super.start(context);

		// Initialize preference store with default values
		BPMSignalUIPreferenceConstants
				.initializeDefaultValues(getPreferenceStore());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop; afterwards getDefault returns null, and doGetIdPrefixFor
		// would throw NullPointerException.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static BPMSignalUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param dialogSettingsKey
	 * @return the dialog settings section for the given key, created if missing
	 */
	public IDialogSettings retrieveDialogSettings(String dialogSettingsKey) {
		// getSection returns null for an unknown key; the section added then belongs to the
		// plug-in's dialog settings and is saved with them.
		IDialogSettings globalSettings = getDialogSettings();
		IDialogSettings settings = globalSettings
				.getSection(dialogSettingsKey);
		if (settings == null) {
			settings = globalSettings.addNewSection(dialogSettingsKey);
		}
		return settings;
	}

}
