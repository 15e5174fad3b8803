/*
 * Command that adds an IServiceTask through the lane-child base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IServiceTask;

public class AddServiceTaskCommand extends AbstractAddLaneChildCommand {

	public AddServiceTaskCommand(String modelId) {
		super(IServiceTask.class, modelId);
	}
}
