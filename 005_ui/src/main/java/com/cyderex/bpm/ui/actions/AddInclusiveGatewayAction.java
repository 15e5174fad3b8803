/*
 * Binds the generic add action to AddInclusiveGatewayCommand, built reflectively with "bpm" at the
 * menu location.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddInclusiveGatewayCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddInclusiveGatewayAction extends AddGenericElementAction {

	public AddInclusiveGatewayAction(IWorkbenchPart part) {
		super(part, AddInclusiveGatewayCommand.class);
	}
}
