/*
 * Hands AddEndMultipleCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndMultipleCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndMultipleAction extends AbstractAddGenericEndEventAction {

	public AddEndMultipleAction(IWorkbenchPart part) {
		super(part, AddEndMultipleCommand.class);
	}
}
