/*
 * Binds the generic add action to AddServiceTaskCommand, built reflectively with "bpm" per use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddServiceTaskCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddServiceTaskAction extends AddGenericElementAction {

	public AddServiceTaskAction(IWorkbenchPart part) {
		super(part, AddServiceTaskCommand.class);
	}
}
