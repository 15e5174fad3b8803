/*
 * Binds the generic add action to AddExclusiveGatewayCommand, built reflectively with "bpm" at the
 * menu location.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddExclusiveGatewayCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddExclusiveGatewayAction extends AddGenericElementAction {

	public AddExclusiveGatewayAction(IWorkbenchPart part) {
		super(part, AddExclusiveGatewayCommand.class);
	}
}
