/*
 * Hands AddEndEventCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndEventCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndEventAction extends AbstractAddGenericEndEventAction {

	public AddEndEventAction(IWorkbenchPart part) {
		super(part, AddEndEventCommand.class);
	}
}
