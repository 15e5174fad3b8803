/*
 * Hands AddStartMessageCommand and the given workbench part to the shared start-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartMessageCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartMessageAction extends AbstractAddGenericStartEventAction {

	public AddStartMessageAction(IWorkbenchPart part) {
		super(part, AddStartMessageCommand.class);
	}
}
