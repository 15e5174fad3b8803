/*
 * Command that adds an IStartSignal element through the shared start-event base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IStartSignal;

public class AddStartSignalCommand extends AbstractAddGenericStartEventCommand {

	public AddStartSignalCommand(String modelId) {
		super(IStartSignal.class, modelId);
	}

}
