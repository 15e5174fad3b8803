/*
 * Command that adds an IStartMultiple element through the shared start-event base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IStartMultiple;

public class AddStartMultipleCommand extends AbstractAddGenericStartEventCommand {

	public AddStartMultipleCommand(String modelId) {
		super(IStartMultiple.class, modelId);
	}

}
