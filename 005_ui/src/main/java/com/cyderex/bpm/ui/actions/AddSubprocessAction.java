/*
 * Binds the generic add action to AddSubprocessCommand, built reflectively with "bpm" per use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddSubprocessCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddSubprocessAction extends AddGenericElementAction {

	public AddSubprocessAction(IWorkbenchPart part) {
		super(part, AddSubprocessCommand.class);
	}
}
