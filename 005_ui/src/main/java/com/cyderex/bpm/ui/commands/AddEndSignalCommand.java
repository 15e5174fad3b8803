/*
 * Adds an end signal event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndSignal;

public class AddEndSignalCommand extends AbstractAddGenericEndEventCommand {

	public AddEndSignalCommand(String modelId) {
		super(IEndSignal.class, modelId);
	}

}
