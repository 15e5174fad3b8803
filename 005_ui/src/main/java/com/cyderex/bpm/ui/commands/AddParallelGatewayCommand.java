package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IParallelGateway;

/**
 * Adds a parallel gateway as a lane child, with no extra defaults or placement rules.
 */
public final class AddParallelGatewayCommand extends AbstractAddLaneChildCommand {

  public AddParallelGatewayCommand(String modelId) {
    super(IParallelGateway.class, modelId);
  }
}
