/*
 * Hands AddIntermediateCatchingConditionalCommand and the given workbench part to the shared base
 * action for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingConditionalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingConditionalAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingConditionalAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingConditionalCommand.class);
	}
}
