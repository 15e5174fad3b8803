package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingSignal;

/**
 * Adds an intermediate catching signal event, leaving all placement and fill rules to the
 * superclass.
 */
public class AddIntermediateCatchingSignalCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingSignalCommand(String modelId) {
    super(IIntermediateCatchingSignal.class, modelId);
  }
}
