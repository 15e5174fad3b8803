/*
 * Adds an intermediate throwing signal event, leaving all placement and fill rules to the
 * superclass.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateThrowingSignal;

public class AddIntermediateThrowingSignalCommand extends AbstractAddIntermediateThrowingCommand {
  
  public AddIntermediateThrowingSignalCommand(String modelId) {
    super(IIntermediateThrowingSignal.class, modelId);
  }

}
