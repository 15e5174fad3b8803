/*
 * Hands AddEndMessageCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndMessageCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndMessageAction extends AbstractAddGenericEndEventAction {

	public AddEndMessageAction(IWorkbenchPart part) {
		super(part, AddEndMessageCommand.class);
	}
}
