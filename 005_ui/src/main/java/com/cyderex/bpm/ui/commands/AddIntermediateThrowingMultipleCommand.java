/*
 * Adds an intermediate throwing multiple event, leaving all placement and fill rules to the
 * superclass.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateThrowingMultiple;

public class AddIntermediateThrowingMultipleCommand extends AbstractAddIntermediateThrowingCommand {

  public AddIntermediateThrowingMultipleCommand(String modelId) {
    super(IIntermediateThrowingMultiple.class, modelId);
  }
}
