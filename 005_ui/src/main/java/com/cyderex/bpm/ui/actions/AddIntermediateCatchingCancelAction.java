/*
 * Hands AddIntermediateCatchingCancelCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCancelCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingCancelAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingCancelAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingCancelCommand.class);
	}
}
