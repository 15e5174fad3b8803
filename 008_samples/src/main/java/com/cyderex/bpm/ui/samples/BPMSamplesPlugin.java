package com.cyderex.bpm.ui.samples;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class
 */
public class BPMSamplesPlugin extends AbstractUIPlugin {
	/**
	 * Plug-in identifier
	 */
	public static final String PLUGIN_ID = "com.cyderex.bpm.ui.samples";

	// The shared instance.
	private static BPMSamplesPlugin plugin;

	/**
	 * Constructor; set plug-in instance
	 */
	public BPMSamplesPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static BPMSamplesPlugin getDefault() {
		return plugin;
	}
}
