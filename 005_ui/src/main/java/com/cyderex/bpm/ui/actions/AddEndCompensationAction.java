/*
 * Hands AddEndCompensationCommand and the given workbench part to the shared end-event action
 * base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndCompensationCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndCompensationAction extends AbstractAddGenericEndEventAction {

	public AddEndCompensationAction(IWorkbenchPart part) {
		super(part, AddEndCompensationCommand.class);
	}
}
