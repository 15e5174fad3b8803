// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

/** Makes the structure pane of a model's compare (registered under org.eclipse.compare.structureMergeViewers). */
public abstract class MFAbstractStructureDiffViewerCreator implements IViewerCreator {
	public abstract IMFCompareManager getCompareManager();

	public Viewer createViewer(Composite parent, CompareConfiguration config) {
		return getCompareManager().createStructureDiffViewer(parent, config);
	}
}
