/*
 * Holds the running plugin instance in a static field and lazily creates the one signal compare
 * manager that both viewer creators fetch through getDefault.
 */
package com.cyderex.bpm.signal.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public final class BPMSignalComparePlugin
        extends AbstractUIPlugin {
    /** Plugin ID */
    public static final String PLUGIN_ID = "com.cyderex.bpm.signal.ui.compare"; //$NON-NLS-1$

    private static BPMSignalComparePlugin plugin;

    private IMFCompareManager compareManager;

    public BPMSignalComparePlugin() {
        plugin = this;
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        // Cleared before the superclass stops, so getDefault returns null after shutdown as well
        // as before construction.
        plugin = null;
        super.stop(context);
    }

    public static BPMSignalComparePlugin getDefault() {
        return plugin;
    }

    /**
     * @return compare manager of plugin
     */
    public IMFCompareManager getCompareManager() {
        // Created on the first call and reused afterwards, so every caller shares one manager.
        if (compareManager == null)
            compareManager = new BPMSignalCompareManager();
        return compareManager;
    }
}
