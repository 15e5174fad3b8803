/*
 * Command that adds an IStartTimer through the shared start-event base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IStartTimer;

public class AddStartTimerCommand extends AbstractAddGenericStartEventCommand {

	public AddStartTimerCommand(String modelId) {
		super(IStartTimer.class, modelId);
	}

}
