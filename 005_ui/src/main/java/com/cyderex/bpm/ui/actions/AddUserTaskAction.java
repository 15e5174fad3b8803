/*
 * Binds the generic add action to AddUserTaskCommand, a new command created for each use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddUserTaskCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddUserTaskAction extends AddGenericElementAction {

	public AddUserTaskAction(IWorkbenchPart part) {
		super(part, AddUserTaskCommand.class);
	}
}
