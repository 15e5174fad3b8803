/*
 * Hands AddStartMultipleCommand and the given workbench part to the shared start-event action
 * base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartMultipleCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartMultipleAction extends AbstractAddGenericStartEventAction {

	public AddStartMultipleAction(IWorkbenchPart part) {
		super(part, AddStartMultipleCommand.class);
	}
}
