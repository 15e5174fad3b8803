/*
 * Hands AddIntermediateCatchingErrorCommand and the given workbench part to the shared base action
 * for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingErrorCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingErrorAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingErrorAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingErrorCommand.class);
	}
}
