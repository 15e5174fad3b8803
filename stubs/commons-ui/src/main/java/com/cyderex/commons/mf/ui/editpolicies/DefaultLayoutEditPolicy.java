// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/** The layout of a node whose children are placed by its figure: they are selected, not moved; nothing is created in it. */
public class DefaultLayoutEditPolicy extends LayoutEditPolicy implements MFLayoutEditPolicy {
	public CustomTargetPartProvider getCustomTargetPartProvider() {
		return null;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		MFNonResizableEditPolicy policy = new MFNonResizableEditPolicy();
		policy.setDragAllowed(false);
		return policy;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

	@Override
	protected Command getMoveChildrenCommand(Request request) {
		return null;
	}
}
