/*
 * Command that adds an IStartMessage element through the shared start-event base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IStartMessage;

public class AddStartMessageCommand extends AbstractAddGenericStartEventCommand {

	public AddStartMessageCommand(String modelId) {
		super(IStartMessage.class, modelId);
	}

}
