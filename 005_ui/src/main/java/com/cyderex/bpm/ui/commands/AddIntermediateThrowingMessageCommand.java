/*
 * Adds an intermediate throwing message event, leaving all placement and fill rules to the
 * superclass.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateThrowingMessage;

public class AddIntermediateThrowingMessageCommand extends AbstractAddIntermediateThrowingCommand {

  public AddIntermediateThrowingMessageCommand(String modelId) {
    super(IIntermediateThrowingMessage.class, modelId);
  }
}
