/*
 * Adds an end cancel event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndCancel;

public class AddEndCancelCommand extends AbstractAddGenericEndEventCommand {

	public AddEndCancelCommand(String modelId) {
		super(IEndCancel.class, modelId);
	}

}
