/*
 * Binds the generic add action to AddLaneCommand, a new command created for each use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddLaneCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddLaneAction extends AddGenericElementAction {

	public AddLaneAction(IWorkbenchPart part) {
		super(part, AddLaneCommand.class);
	}
}
