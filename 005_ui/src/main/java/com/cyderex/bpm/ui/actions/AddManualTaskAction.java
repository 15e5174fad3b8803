/*
 * Binds the generic add action to AddManualTaskCommand, built reflectively with "bpm" per use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddManualTaskCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddManualTaskAction extends AddGenericElementAction {

	public AddManualTaskAction(IWorkbenchPart part) {
		super(part, AddManualTaskCommand.class);
	}
}
