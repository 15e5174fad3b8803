/*
 * Hands AddIntermediateThrowingCompensationCommand and the given workbench part to the shared base
 * action for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingCompensationCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingCompensationAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingCompensationAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingCompensationCommand.class);
	}
}
