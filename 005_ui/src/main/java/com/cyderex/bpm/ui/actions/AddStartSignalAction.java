/*
 * Hands AddStartSignalCommand and the given workbench part to the shared start-event action base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddStartSignalCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartSignalAction extends AbstractAddGenericStartEventAction {

	public AddStartSignalAction(IWorkbenchPart part) {
		super(part, AddStartSignalCommand.class);
	}
}
