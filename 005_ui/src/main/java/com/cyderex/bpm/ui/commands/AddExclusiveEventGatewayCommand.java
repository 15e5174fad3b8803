/*
 * Adds an exclusive event gateway as a node using the default lane child behaviour.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IExclusiveEventGateway;

public final class AddExclusiveEventGatewayCommand extends AbstractAddLaneChildCommand {

	public AddExclusiveEventGatewayCommand(String modelId) {
		super(IExclusiveEventGateway.class, modelId);
	}

}
