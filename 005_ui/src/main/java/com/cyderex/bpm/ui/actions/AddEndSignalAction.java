/*
 * Hands AddEndSignalCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndSignalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndSignalAction extends AbstractAddGenericEndEventAction {

	public AddEndSignalAction(IWorkbenchPart part) {
		super(part, AddEndSignalCommand.class);
	}
}
