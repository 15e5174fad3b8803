// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ZoomManager;

/** The selection handler: GEF's zoom levels, centering on reveal as configured. */
public class DefaultGraphEditorSelectionHandler implements IMFSelectionHandler {
	private final boolean horizontalCenteringReveal;
	private final boolean verticalCenteringReveal;

	public DefaultGraphEditorSelectionHandler(boolean horizontalCenteringReveal, boolean verticalCenteringReveal) {
		this.horizontalCenteringReveal = horizontalCenteringReveal;
		this.verticalCenteringReveal = verticalCenteringReveal;
	}

	public void configureZoomManager(ZoomManager zoomManager, MFGraphEditor graphEditor) {
	}

	public boolean isEnableHorizontalCenteringReveal(EditPart part) {
		return horizontalCenteringReveal;
	}

	public boolean isEnableVerticalCenteringReveal(EditPart part) {
		return verticalCenteringReveal;
	}

	public void dispose(MFGraphEditor graphEditor) {
	}
}
