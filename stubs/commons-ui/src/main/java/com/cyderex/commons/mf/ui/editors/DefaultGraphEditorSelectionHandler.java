// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionTool;

import java.util.Collections;
import java.util.Set;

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

	/** The element a page shows instead of its root when the selection asks for it; null: no change. */
	public IMFElement computeNewGraphEditorInputElement(IMFElement currentSelection, IMFElement currentGraphRoot,
			IMFRootElement resource) {
		return null;
	}

	/** The elements a page may show as its root: none but the current one. */
	public Set<IMFElement> computeAvailableGraphEditorRoots(IMFElement currentGraphRoot) {
		return Collections.emptySet();
	}

	/** Whether the page may be closed by the user: no. */
	public boolean canBeClosed() {
		return false;
	}

	/** Takes the clicks and keys of the selection tool first; null: none. */
	public MFPanningSelectionTool.MFSelectionToolHandler getSelectionToolHandler(MFGraphEditor graphEditor) {
		return null;
	}

	/** The pie menu of the selected nodes; null: none. */
	public MFPieMenuControl.PieMenuConfigurationProvider createPieMenuConfigurationProvider() {
		return null;
	}
}
