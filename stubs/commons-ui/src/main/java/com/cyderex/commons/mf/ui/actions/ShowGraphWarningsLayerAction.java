// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/** Shows or hides the layer of a diagram drawing its problems (the layer {@link #WARNINGS_LAYER}). */
public class ShowGraphWarningsLayerAction extends MFWorkbenchPartAction {
	/** Key of the problems layer in the layer manager of the diagram. */
	public static final String WARNINGS_LAYER = "MFWarningsLayer";

	public ShowGraphWarningsLayerAction(IWorkbenchPart part) {
		super(part);
		setChecked(true);
	}

	@Override
	public int getStyle() {
		return IAction.AS_CHECK_BOX;
	}

	private IFigure getLayer() {
		GraphicalViewer viewer = getWorkbenchPart() == null ? null
				: (GraphicalViewer) getWorkbenchPart().getAdapter(GraphicalViewer.class);
		LayerManager manager = viewer == null ? null : LayerManager.Helper.find(viewer.getRootEditPart());
		if (manager == null || manager.getLayer(LayerConstants.PRINTABLE_LAYERS) == null) {
			return null;
		}
		return manager.getLayer(WARNINGS_LAYER);
	}

	@Override
	protected boolean calculateEnabled() {
		return getLayer() != null;
	}

	@Override
	public void run() {
		IFigure layer = getLayer();
		if (layer != null) {
			layer.setVisible(isChecked());
		}
	}
}
