package com.cyderex.bpm.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public final class BPMComparePlugin extends AbstractUIPlugin {

	/**
	 * The plug-in ID.
	 */
	public static final String	PLUGIN_ID		=
														"com.cyderex.bpm.ui.compare"; //$NON-NLS-1$

	private static BPMComparePlugin							plugin;
	private IMFCompareManager	compareManager;

	/**
	 * Default constructor.
	 */
	public BPMComparePlugin() {
		// The static instance is set when the framework creates the activator. getDefault returns
		// null before that.
		plugin = this;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// The instance is cleared before the superclass stops, so getDefault returns null after
		// stop.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Get the BPMComparePlugin instance.
	 * 
	 * @return The singleton BPMComparePlugin instance.
	 */
	public static BPMComparePlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Gets the compare manager.
	 * 
	 * @return The compare manager.
	 */
	public IMFCompareManager getCompareManager() {
		// The manager is created on first request and then reused for as long as this plug-in
		// instance lives.
		if(this.compareManager == null) {
			this.compareManager = new BPMCompareManager();
		}
		return this.compareManager;
	}

}
