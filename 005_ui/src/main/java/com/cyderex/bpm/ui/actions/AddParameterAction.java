/*
 * Binds the generic add action to AddParameterCommand, a new command created for each use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddParameterCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddParameterAction extends AddGenericElementAction {

	public AddParameterAction(IWorkbenchPart part) {
		super(part, AddParameterCommand.class);
	}
}
