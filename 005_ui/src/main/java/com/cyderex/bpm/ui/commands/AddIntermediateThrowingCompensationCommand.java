/*
 * Adds an intermediate throwing compensation event, leaving all placement and fill rules to the
 * superclass unchanged.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateThrowingCompensation;

public class AddIntermediateThrowingCompensationCommand extends AbstractAddIntermediateThrowingCommand {

  public AddIntermediateThrowingCompensationCommand(String modelId) {
    super(IIntermediateThrowingCompensation.class, modelId);
  }

}
