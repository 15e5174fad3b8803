/*
 * Hands AddStartEventCommand and the given workbench part to the shared start-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartEventCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartEventAction extends AbstractAddGenericStartEventAction {

	public AddStartEventAction(IWorkbenchPart part) {
		super(part, AddStartEventCommand.class);
	}
}
