package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingMessage;

/**
 * Adds an intermediate catching message event, leaving all placement and fill rules to the
 * superclass.
 */
public class AddIntermediateCatchingMessageCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingMessageCommand(String modelId) {
    super(IIntermediateCatchingMessage.class, modelId);
  }
}
