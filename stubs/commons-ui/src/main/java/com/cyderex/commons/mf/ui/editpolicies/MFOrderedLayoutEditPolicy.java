// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.IMFElement;

import org.apache.commons.collections.Predicate;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.OrderedLayoutEditPolicy;
import org.eclipse.gef.requests.DropRequest;

/**
 * The layout of a node whose children (those the filter accepts) are stacked top to bottom in the order of
 * an attribute of the node (ids separated by spaces): a creation goes before the child under the mouse.
 */
public class MFOrderedLayoutEditPolicy extends OrderedLayoutEditPolicy implements MFLayoutEditPolicy {
	private final Predicate filter;
	private final String attrOrderName;

	/** cmdLabel names a reordering, which does not happen: the children are not dragged. */
	public MFOrderedLayoutEditPolicy(Predicate filter, String attrOrderName, String cmdLabel) {
		this.filter = filter;
		this.attrOrderName = attrOrderName;
	}

	public String getAttrOrderName() {
		return attrOrderName;
	}

	public CustomTargetPartProvider getCustomTargetPartProvider() {
		return null;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new MFNonResizableEditPolicy();
	}

	/** The first ordered child whose middle is below the request's location, or null (at the end). */
	@Override
	protected EditPart getInsertionReference(Request request) {
		Point location = request instanceof DropRequest ? ((DropRequest) request).getLocation() : null;
		if (location == null) {
			return null;
		}
		for (Object o : getHost().getChildren()) {
			GraphicalEditPart child = (GraphicalEditPart) o;
			if (filter.evaluate(child.getModel())) {
				Rectangle bounds = child.getFigure().getBounds().getCopy();
				child.getFigure().translateToAbsolute(bounds);
				if (location.y < bounds.getCenter().y) {
					return child;
				}
			}
		}
		return null;
	}

	/** The element a new child goes before, or null. */
	protected IMFElement getNextSibling(Request request) {
		EditPart reference = getInsertionReference(request);
		return reference != null && reference.getModel() instanceof IMFElement ? (IMFElement) reference.getModel() : null;
	}

	@Override
	protected Command getCreateCommand(org.eclipse.gef.requests.CreateRequest request) {
		return null;
	}

	/** Children are not moved into another container. */
	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		return null;
	}

	/** Children are not dragged (the BPM policies disallow it): their order changes only by creation. */
	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		return null;
	}
}
