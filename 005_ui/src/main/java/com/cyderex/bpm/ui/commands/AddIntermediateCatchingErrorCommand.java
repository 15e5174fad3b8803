/*
 * Adds an intermediate catching error event. It reuses the cancel event command through its
 * protected constructor, but also allows placement on tasks as well as subprocesses.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;

public class AddIntermediateCatchingErrorCommand extends AddIntermediateCatchingCancelCommand {
  
  public AddIntermediateCatchingErrorCommand(String modelId) {
    super(IIntermediateCatchingError.class, modelId);
  }
  
     @Override
    public boolean canAddTo(IMFElement targetModel) {
	    // Replaces the subprocess-only rule inherited from the cancel command, so an error event
	    // can also sit on any abstract task.
	    if ((targetModel instanceof ISubprocess) || (targetModel instanceof IAbstractTask)) {
	        return true;
	    } else {
	      return false;
	    }
    }
    
}
