/*
 * Hands AddIntermediateThrowingSignalCommand and the given workbench part to the shared base
 * action for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingSignalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingSignalAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingSignalAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingSignalCommand.class);
	}
}
