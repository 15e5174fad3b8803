/*
 * Sets up how a BPM graph editor handles selection and viewing. Snapping uses a 10-unit grid, and
 * zoom is limited to fixed factors plus a fit-all option. Revealing a pool or lane skips
 * horizontal centering. The selection tool handler is the editing manager of the editor's top
 * toolbar contributor, and the pie menu comes from a BPM-specific provider.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.ui.editors.DefaultGraphEditorSelectionHandler;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFPieMenuControl;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionTool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ZoomManager;

/**
 * The Class AbstractBPMSelectionHandler.
 */
public abstract class AbstractBPMSelectionHandler extends DefaultGraphEditorSelectionHandler {
	
	/** The zoom levels. */
	private final static double[] ZOOM_LEVELS = new double[] { 0.3, 0.5, 0.75,
			1.0, 1.5 };
	
	/** The zoom level contributions. */
	private final static List<String> ZOOM_LEVEL_CONTRIBUTIONS = new ArrayList<String>();

	static {
		// The static block fills the contribution list once, when the class loads, with only the
		// fit-all entry.
		ZOOM_LEVEL_CONTRIBUTIONS.add(ZoomManager.FIT_ALL);
	}

	/**
	 * Instantiates a new abstract bpm selection handler.
	 */
	public AbstractBPMSelectionHandler() {
		super(false, true);
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.DefaultGraphEditorSelectionHandler#getGridSpacing()
	 */
	public int getGridSpacing() {
		return 10;
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.DefaultGraphEditorSelectionHandler#configureZoomManager(org.eclipse.gef.editparts.ZoomManager, com.cyderex.commons.mf.ui.editors.MFGraphEditor)
	 */
	public void configureZoomManager(ZoomManager zoomManager,
			MFGraphEditor graphEditor) {
		// The factors 0.3 to 1.5 give zoom steps of 30%, 50%, 75%, 100% and 150%.
		zoomManager.setZoomLevels(ZOOM_LEVELS);
		zoomManager.setZoomLevelContributions(ZOOM_LEVEL_CONTRIBUTIONS);
	}
	
	/**
	 * Disables horizontal centering on reveal for pools and lanes.
	 */
	@Override
	public boolean isEnableHorizontalCenteringReveal(EditPart part) {
		// A null part, or a part whose model is neither a pool nor a lane, falls back to the
		// parent's rule.
		if (part != null) {
			Object model = part.getModel();
			if (model instanceof IPool || model instanceof ILane) {
				return false;
			}			
		}
		return super.isEnableHorizontalCenteringReveal(part);
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.DefaultGraphEditorSelectionHandler#getSelectionToolHandler(com.cyderex.commons.mf.ui.editors.MFGraphEditor)
	 */
	public MFPanningSelectionTool.MFSelectionToolHandler getSelectionToolHandler(
			MFGraphEditor graphEditor) {
		// The cast needs the editor's top toolbar contributor to be a BPMTopToolBarContributor;
		// any other type fails with ClassCastException.
		return ((BPMTopToolBarContributor) graphEditor.getTopToolBarContributor()).getEditingManager();
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.DefaultGraphEditorSelectionHandler#createPieMenuConfigurationProvider()
	 */
	public MFPieMenuControl.PieMenuConfigurationProvider createPieMenuConfigurationProvider() {
		// Each call returns a new provider instead of a shared one.
		return new BPMPieMenuConfigurationProvider();
	}

}
