package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IManualTask;

/**
 * Adds a manual task, using the superclass's lane-child add behaviour unchanged.
 */
public class AddManualTaskCommand extends AbstractAddLaneChildCommand {
  
  public AddManualTaskCommand(String modelId) {
    super(IManualTask.class,modelId);
  }

}
