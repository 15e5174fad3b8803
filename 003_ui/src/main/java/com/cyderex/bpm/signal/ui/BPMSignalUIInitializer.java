/*
 * Wires the bpmsignal model into the shared UI registry: palette viewer preferences, the id
 * provider class, the tree children comparator and the root XPath provider, each under the
 * "bpmsignal" model id.
 */
package com.cyderex.bpm.signal.ui;

import com.cyderex.bpm.signal.ui.viewers.BPMSignalTreeChildrenComparator;
import com.cyderex.commons.mf.ui.IMFUIInitializer;
import com.cyderex.commons.mf.ui.MFUIRegistry;

public class BPMSignalUIInitializer implements IMFUIInitializer {
	public final void init() {
		MFUIRegistry.createPaletteViewerPreferences("bpmsignal");
		MFUIRegistry.registerIdProviderClass("bpmsignal",
				BPMSignalIdProvider.class);
		MFUIRegistry.registerTreeChildrenComparator("bpmsignal",
				BPMSignalTreeChildrenComparator.INSTANCE);
		MFUIRegistry.registerRootXPathProvider("bpmsignal",
				BPMSignalRootXPathProvider.INSTANCE);
	}
}
