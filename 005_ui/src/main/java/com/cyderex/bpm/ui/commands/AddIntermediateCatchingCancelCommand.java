/*
 * Adds an intermediate catching cancel event that may be placed only on a subprocess.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;

public class AddIntermediateCatchingCancelCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingCancelCommand(String modelId) {
    super(IIntermediateCatchingCancel.class, modelId);
  }

  /**
   * Lets a subclass reuse this command for another element type.
   * AddIntermediateCatchingErrorCommand relies on this constructor.
   */
  protected AddIntermediateCatchingCancelCommand(Class<? extends IMFElement> publicType, String modelId) {
    super(publicType, modelId);
  }

  @Override
  public boolean canAddTo(IMFElement targetModel) {
	// Any target other than a subprocess, including null, is refused.
	if(targetModel instanceof ISubprocess) {
		return true;
	}
	else {
		return false;
	}
  }
}
