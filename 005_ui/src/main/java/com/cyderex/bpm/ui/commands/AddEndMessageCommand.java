/*
 * Adds an end message event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndMessage;

public class AddEndMessageCommand extends AbstractAddGenericEndEventCommand {

	public AddEndMessageCommand(String modelId) {
		super(IEndMessage.class, modelId);
	}

}
