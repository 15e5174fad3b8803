/*
 * Binds the generic add action to AddComplexGatewayCommand, built reflectively with "bpm" at the
 * menu location.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddComplexGatewayCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddComplexGatewayAction extends AddGenericElementAction {

	public AddComplexGatewayAction(IWorkbenchPart part) {
		super(part, AddComplexGatewayCommand.class);
	}
}
