/*
 * Hands AddIntermediateThrowingMultipleCommand and the given workbench part to the shared base
 * action for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMultipleCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingMultipleAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingMultipleAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingMultipleCommand.class);
	}
}
