/*
 * Hands AddIntermediateCatchingCompensationCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCompensationCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingCompensationAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingCompensationAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingCompensationCommand.class);
	}
}
