/*
 * Hands AddStartTimerCommand and the given workbench part to the shared start-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartTimerCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartTimerAction extends AbstractAddGenericStartEventAction {

	public AddStartTimerAction(IWorkbenchPart part) {
		super(part, AddStartTimerCommand.class);
	}
}
