package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingTimer;

/**
 * Adds an intermediate catching timer event, leaving all placement and fill rules to the
 * superclass.
 */
public class AddIntermediateCatchingTimerCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingTimerCommand(String modelId) {
    super(IIntermediateCatchingTimer.class, modelId);
  }
  
}
