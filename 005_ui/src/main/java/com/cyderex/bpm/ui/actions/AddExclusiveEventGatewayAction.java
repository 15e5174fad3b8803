/*
 * Binds the generic add action to AddExclusiveEventGatewayCommand, which must have a public
 * constructor taking one String.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddExclusiveEventGatewayCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddExclusiveEventGatewayAction extends AddGenericElementAction {

	public AddExclusiveEventGatewayAction(IWorkbenchPart part) {
		super(part, AddExclusiveEventGatewayCommand.class);
	}
}
