/*
 * Hands AddStartConditionalCommand and the given workbench part to the shared start-event action
 * base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartConditionalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartConditionalAction extends AbstractAddGenericStartEventAction {

	public AddStartConditionalAction(IWorkbenchPart part) {
		super(part, AddStartConditionalCommand.class);
	}
}
