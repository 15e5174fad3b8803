/*
 * Hands AddIntermediateCatchingMessageCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMessageCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingMessageAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingMessageAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingMessageCommand.class);
	}
}
