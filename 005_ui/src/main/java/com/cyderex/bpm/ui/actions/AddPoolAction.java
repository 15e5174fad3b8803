/*
 * Binds the generic add action to AddPoolCommand, a new command created for each use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddPoolCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddPoolAction extends AddGenericElementAction {

	public AddPoolAction(IWorkbenchPart part) {
		super(part, AddPoolCommand.class);
	}
}
