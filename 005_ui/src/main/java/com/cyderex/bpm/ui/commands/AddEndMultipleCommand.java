/*
 * Adds an end multiple event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndMultiple;

public class AddEndMultipleCommand extends AbstractAddGenericEndEventCommand {

	public AddEndMultipleCommand(String modelId) {
		super(IEndMultiple.class, modelId);
	}

}
