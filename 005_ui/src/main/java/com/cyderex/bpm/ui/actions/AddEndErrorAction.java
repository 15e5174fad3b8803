/*
 * Hands AddEndErrorCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndErrorCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndErrorAction extends AbstractAddGenericEndEventAction {

	public AddEndErrorAction(IWorkbenchPart part) {
		super(part, AddEndErrorCommand.class);
	}
}
