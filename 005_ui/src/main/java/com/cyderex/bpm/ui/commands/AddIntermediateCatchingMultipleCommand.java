package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingMultiple;

/**
 * Adds an intermediate catching multiple event, leaving all placement and fill rules to the
 * superclass.
 */
public class AddIntermediateCatchingMultipleCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingMultipleCommand(String modelId) {
    super(IIntermediateCatchingMultiple.class, modelId);
  }
}
