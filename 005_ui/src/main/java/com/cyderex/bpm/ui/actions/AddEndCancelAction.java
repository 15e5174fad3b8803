/*
 * Hands AddEndCancelCommand and the given workbench part to the shared end-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddEndCancelCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddEndCancelAction extends AbstractAddGenericEndEventAction {

	public AddEndCancelAction(IWorkbenchPart part) {
		super(part, AddEndCancelCommand.class);
	}
}
