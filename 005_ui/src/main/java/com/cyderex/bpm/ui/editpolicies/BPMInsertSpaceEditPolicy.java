/*
 * Limits insert-space operations in BPM diagrams. They must start from a lane and affect only BPM
 * elements that are not comments. A horizontal insertion also keeps to elements in the same pool
 * as the starting lane. The marquee is bounded by the start element's pool figure, and
 * recomputeStartEditPart redirects a start element to its lane.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.IBPMComment;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.ui.editpolicies.InsertSpaceEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public class BPMInsertSpaceEditPolicy extends InsertSpaceEditPolicy {
	@Override
	public boolean isValid(EditPart startEditPart, GraphicalEditPart editPart, boolean horizontal) {
		Object model = editPart.getModel();
		if (model instanceof IBPMComment)
			return false;
		Object startModel = startEditPart.getModel();
		// The affected part must hold a BPM element, and the start part must hold a lane;
		// otherwise the part is never moved.
		if (!(model instanceof IBPMElement) || !(startModel instanceof ILane))
			return false;
		// Vertical insertion ignores pools and uses the inherited rule.
		if (!horizontal)
			return super.isValid(startEditPart, editPart, horizontal);
		IPool startingPool = ((ILane) startModel).getPool();
		IPool pool = ((IBPMElement) model).getPool();
		// Pools are compared by reference, so an element with no pool also matches a starting lane
		// with no pool.
		if (pool == startingPool)
			return true;
		return false;
	}

	@Override
	public Rectangle getMarqueeBounds(GraphicalEditPart startEditPart) {
		Object model = startEditPart.getModel();
		IPool pool = model instanceof IBPMElement ? ((IBPMElement) model).getPool() : null;
		if (pool != null) {
			GraphicalEditPart poolEditPart = (GraphicalEditPart) startEditPart.getViewer().getEditPartRegistry().get(pool);
			if (poolEditPart != null) {
				IFigure ref = poolEditPart.getFigure();
				Rectangle bounds = ref.getBounds();
				// getResized returns a new rectangle one pixel smaller in width and height, so the
				// figure's own bounds stay untouched; the PrecisionRectangle keeps fractional
				// values when translateToAbsolute scales it for zoom.
				bounds = new PrecisionRectangle(bounds.getResized(-1, -1));
				ref.translateToAbsolute(bounds);
				return bounds;
			}
		}
		// Used when the start element has no pool or the pool has no edit part in the viewer's
		// registry.
		return super.getMarqueeBounds(startEditPart);
	}

	public GraphicalEditPart recomputeStartEditPart(GraphicalEditPart startEditPart) {
		// A null start part is allowed and simply yields null.
		Object model = startEditPart != null ? startEditPart.getModel() : null;
		if (model instanceof IBPMElement) {
			ILane lane = ((IBPMElement) model).getLane();
			if (lane != null)
				return (GraphicalEditPart) startEditPart.getViewer().getEditPartRegistry().get(lane);
		}
		// null is returned for non-BPM models and for elements without a lane.
		return null;
	}
}
