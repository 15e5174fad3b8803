/*
 * Ordered layout policy for BPM containers whose create requests carry the command itself as the
 * new object. Only AbstractAddBPMElementCommand is accepted: it is placed before the computed next
 * sibling and selects the host after it runs. Child parts cannot be dragged.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.ui.commands.AbstractAddBPMElementCommand;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.editpolicies.MFOrderedLayoutEditPolicy;

import java.util.Collections;

import org.apache.commons.collections.Predicate;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class AbstractBPMOrderedLayoutEditPolicy extends MFOrderedLayoutEditPolicy {
	public AbstractBPMOrderedLayoutEditPolicy(Predicate filter, String attrOrderName, String cmdLabel) {
		super(filter, attrOrderName, cmdLabel);
	}

	protected Command getCreateCommand(CreateRequest request) {
		// The request's new object must be an AbstractMFCommand; the cast throws for any other
		// type.
		AbstractMFCommand cmd = (AbstractMFCommand) request.getNewObject();
		if (cmd instanceof AbstractAddBPMElementCommand) {
			AbstractAddBPMElementCommand cmd2 = (AbstractAddBPMElementCommand) cmd;
			// The sibling position is set only when the policy was built with an order attribute
			// name.
			if (getAttrOrderName() != null)
				cmd2.setNextSibling(getNextSibling(request), getAttrOrderName());
			cmd2.setSelection(Collections.singletonList(getHost()));
			return cmd;
		}
		// Returning null tells GEF that this policy does not support the create request.
		return null;
	}

	protected final EditPolicy createChildEditPolicy(EditPart child) {
		// Assumes the superclass returns a NonResizableEditPolicy; any other type would make this
		// cast throw.
		NonResizableEditPolicy editPolicy = (NonResizableEditPolicy) super.createChildEditPolicy(child);
		editPolicy.setDragAllowed(false);
		return editPolicy;
	}
}
