/*
 * Hands AddIntermediateThrowingLinkCommand and the given workbench part to the shared base action
 * for intermediate throwing events.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingLinkCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddIntermediateThrowingLinkAction extends AbstractAddIntermediateThrowingAction {

	public AddIntermediateThrowingLinkAction(IWorkbenchPart part) {
		super(part, AddIntermediateThrowingLinkCommand.class);
	}
}
