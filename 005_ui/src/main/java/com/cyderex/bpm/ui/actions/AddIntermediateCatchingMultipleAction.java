/*
 * Hands AddIntermediateCatchingMultipleCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMultipleCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingMultipleAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingMultipleAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingMultipleCommand.class);
	}
}
