/*
 * Binds the generic add action to AddGroupCommand, a new command created for each use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddGroupCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddGroupAction extends AddGenericElementAction {

	public AddGroupAction(IWorkbenchPart part) {
		super(part, AddGroupCommand.class);
	}
}
