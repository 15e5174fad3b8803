/*
 * Hands AddIntermediateThrowingMessageCommand and the given workbench part to the shared base
 * action for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMessageCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingMessageAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingMessageAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingMessageCommand.class);
	}
}
