/*
 * Registers the BPM model's UI services under the "bpm" key: palette viewer preferences, the id
 * provider, the tree children comparator and the root XPath provider.
 */
package com.cyderex.bpm.ui;

import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.mf.ui.IMFUIInitializer;
import com.cyderex.commons.mf.ui.MFUIRegistry;

public class BPMUIInitializer implements IMFUIInitializer {
    public final void init() {
        MFUIRegistry.createPaletteViewerPreferences("bpm");
        // The id provider is registered as a class, while the comparator and the XPath provider
        // are registered as shared instances.
        MFUIRegistry.registerIdProviderClass("bpm", BPMIdProvider.class);
        MFUIRegistry.registerTreeChildrenComparator("bpm", BPMTreeChildrenComparator.INSTANCE);
        MFUIRegistry.registerRootXPathProvider("bpm", BPMRootXPathProvider.INSTANCE);
    }
}
