// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ZoomManager;

/** How a graph editor zooms and reveals its selection. */
public interface IMFSelectionHandler {
	void configureZoomManager(ZoomManager zoomManager, MFGraphEditor graphEditor);

	boolean isEnableHorizontalCenteringReveal(EditPart part);

	void dispose(MFGraphEditor graphEditor);
}
