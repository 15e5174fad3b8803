/*
 * Hands AddEndTerminateCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndTerminateCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndTerminateAction extends AbstractAddGenericEndEventAction {

	public AddEndTerminateAction(IWorkbenchPart part) {
		super(part, AddEndTerminateCommand.class);
	}
}
