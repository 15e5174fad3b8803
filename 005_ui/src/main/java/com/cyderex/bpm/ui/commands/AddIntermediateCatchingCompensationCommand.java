/*
 * Adds an intermediate catching compensation event that may be placed on a subprocess or on any
 * abstract task.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;

public class AddIntermediateCatchingCompensationCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingCompensationCommand(String modelId) {
    super(IIntermediateCatchingCompensation.class, modelId);
  }

    @Override
    public boolean canAddTo(IMFElement targetModel) {
        // Null and every other element type fail both instanceof tests and return false.
        if ((targetModel instanceof ISubprocess) || (targetModel instanceof IAbstractTask)) {
            return true;
        } else {
          return false;
        }
  }
}
