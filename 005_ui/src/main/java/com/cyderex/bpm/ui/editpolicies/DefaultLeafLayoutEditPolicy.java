/*
 * Layout policy for leaf parts whose create requests carry a ready-made SelectionCommand, which is
 * told to select the host part and then returned.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editpolicies.DefaultLayoutEditPolicy;

import java.util.Collections;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class DefaultLeafLayoutEditPolicy extends DefaultLayoutEditPolicy {
	protected final Command getCreateCommand(CreateRequest request) {
		// The request's new object must be a SelectionCommand; the cast throws otherwise, and a
		// null object would cause a NullPointerException on the next line.
		SelectionCommand cmd = (SelectionCommand) request.getNewObject();
		cmd.setSelection(Collections.singletonList(getHost()));
		return cmd;
	}
}
