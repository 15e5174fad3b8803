/*
 * Hands AddIntermediateCatchingTimerCommand and the given workbench part to the shared base action
 * for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingTimerCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingTimerAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingTimerAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingTimerCommand.class);
	}
}
