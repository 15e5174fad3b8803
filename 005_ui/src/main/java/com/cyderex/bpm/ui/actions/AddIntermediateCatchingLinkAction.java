/*
 * Hands AddIntermediateCatchingLinkCommand and the given workbench part to the shared base action
 * for intermediate catching events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateCatchingLinkCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateCatchingLinkAction extends AbstractAddIntermediateCatchingAction {

	public AddIntermediateCatchingLinkAction(IWorkbenchPart part) {
		super(part, AddIntermediateCatchingLinkCommand.class);
	}
}
