/*
 * Adds an end compensation event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndCompensation;

public class AddEndCompensationCommand extends AbstractAddGenericEndEventCommand {

	public AddEndCompensationCommand(String modelId) {
		super(IEndCompensation.class, modelId);
	}

}
