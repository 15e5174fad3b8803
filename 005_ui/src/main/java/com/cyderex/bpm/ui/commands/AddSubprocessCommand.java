/*
 * Command that adds an ISubprocess through the lane-child base; its canAddTo override returns
 * exactly what the inherited check returns.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;

public class AddSubprocessCommand extends AbstractAddLaneChildCommand {

	public AddSubprocessCommand(String modelId) {
		super(ISubprocess.class, modelId);
	}

	@Override
	public boolean canAddTo(IMFElement targetModel) {
		return super.canAddTo(targetModel);
	}

}
