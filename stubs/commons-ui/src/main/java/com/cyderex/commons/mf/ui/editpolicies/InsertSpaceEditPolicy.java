// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * Installed (under {@link #KEY}) on the nodes of a diagram: says, for the insert-space tools
 * ({@link com.cyderex.commons.mf.ui.tools.InsertSpaceTool}), which parts an insertion of space started on a part
 * moves, and within which bounds it is shown.
 */
public class InsertSpaceEditPolicy extends GraphicalEditPolicy {
	public static final String KEY = "InsertSpaceEditPolicy";

	/** Whether the part moves when space is inserted from the start part: a part inside the start part. */
	public boolean isValid(EditPart startEditPart, GraphicalEditPart editPart, boolean horizontal) {
		for (EditPart parent = editPart.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == startEditPart) {
				return true;
			}
		}
		return false;
	}

	/** The bounds (absolute) the insertion is shown in: the start part's figure. */
	public Rectangle getMarqueeBounds(GraphicalEditPart startEditPart) {
		IFigure figure = startEditPart.getFigure();
		Rectangle bounds = new PrecisionRectangle(figure.getBounds().getResized(-1, -1));
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	/** Another part to start from than the one clicked, or null. */
	public GraphicalEditPart recomputeStartEditPart(GraphicalEditPart startEditPart) {
		return null;
	}
}
