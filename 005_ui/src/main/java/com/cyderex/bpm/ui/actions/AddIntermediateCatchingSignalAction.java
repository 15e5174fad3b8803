/*
 * Hands AddIntermediateCatchingSignalCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingSignalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingSignalAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingSignalAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingSignalCommand.class);
	}
}
