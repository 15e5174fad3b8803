package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IUserTask;

/**
 * Adds a user task; placement follows the lane-child base rules.
 */
public class AddUserTaskCommand extends AbstractAddLaneChildCommand {

	public AddUserTaskCommand(String modelId) {
		super(IUserTask.class, modelId);
	}

}
