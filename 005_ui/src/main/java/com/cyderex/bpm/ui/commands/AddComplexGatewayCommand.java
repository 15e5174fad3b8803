/*
 * Adds a complex gateway as a node using the default lane child behaviour.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IComplexGateway;

public final class AddComplexGatewayCommand extends AbstractAddLaneChildCommand {

	public AddComplexGatewayCommand(String modelId) {
		super(IComplexGateway.class, modelId);
	}

}
