/*
 * Hands AddIntermediateThrowingEventCommand and the given workbench part to the shared base action
 * for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingEventCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingEventAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingEventAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingEventCommand.class);
	}
}
