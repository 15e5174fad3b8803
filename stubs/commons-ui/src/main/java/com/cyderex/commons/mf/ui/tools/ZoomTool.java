// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.AbstractTool;

/**
 * The tool of the zoom entries (public: GEF creates it by reflection), on the zoom manager of the viewer:
 * a click zooms in, out, to fit the diagram or to 100% (as the entry's {@link #ACTION} property says);
 * for RECTANGLE a drag zooms to the dragged rectangle.
 */
public class ZoomTool extends AbstractTool {
	public static final String ACTION = "zoomAction";

	public enum Action {
		IN, OUT, FIT, NONE, RECTANGLE
	}

	private Action action = Action.IN;

	@Override
	protected void applyProperty(Object key, Object value) {
		if (ACTION.equals(key)) {
			action = (Action) value;
		} else {
			super.applyProperty(key, value);
		}
	}

	@Override
	protected String getCommandName() {
		return "zoom";
	}

	@Override
	protected boolean handleButtonUp(int button) {
		ZoomManager zoomManager = button == 1 ? getZoomManager(getCurrentViewer()) : null;
		if (zoomManager == null) {
			return false;
		}
		switch (action) {
		case IN:
			zoomManager.zoomIn();
			break;
		case OUT:
			zoomManager.zoomOut();
			break;
		case FIT:
			zoomManager.setZoomAsText(ZoomManager.FIT_ALL);
			break;
		case NONE:
			zoomManager.setZoom(1d);
			break;
		default:
			zoomToRectangle(zoomManager, new Rectangle(getStartLocation(), getLocation()));
		}
		return true;
	}

	/** Zooms so that the rectangle (in viewer control coordinates) fills the viewport. */
	private static void zoomToRectangle(ZoomManager zoomManager, Rectangle rect) {
		if (rect.width < 3 || rect.height < 3) {
			return;
		}
		Rectangle area = zoomManager.getViewport().getClientArea();
		double oldZoom = zoomManager.getZoom();
		double zoom = oldZoom * Math.min((double) area.width / rect.width, (double) area.height / rect.height);
		zoom = Math.max(zoomManager.getMinZoom(), Math.min(zoomManager.getMaxZoom(), zoom));
		Point origin = zoomManager.getViewport().getViewLocation().getTranslated(rect.getTopLeft());
		zoomManager.setZoom(zoom);
		zoomManager.setViewLocation(origin.getScaled(zoom / oldZoom));
	}

	static ZoomManager getZoomManager(EditPartViewer viewer) {
		Object root = viewer != null ? viewer.getRootEditPart() : null;
		if (root instanceof ScalableRootEditPart) {
			return ((ScalableRootEditPart) root).getZoomManager();
		}
		if (root instanceof ScalableFreeformRootEditPart) {
			return ((ScalableFreeformRootEditPart) root).getZoomManager();
		}
		return null;
	}
}
