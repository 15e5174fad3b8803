/*
 * Binds the generic add action to AddParallelGatewayCommand, built reflectively with "bpm" per
 * use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddParallelGatewayCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddParallelGatewayAction extends AddGenericElementAction {

	public AddParallelGatewayAction(IWorkbenchPart part) {
		super(part, AddParallelGatewayCommand.class);
	}
}
