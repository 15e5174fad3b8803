/*
 * Adds a parameters element, enabled only when the parent found by the superclass's computeParent
 * is a pool.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;

public final class AddParametersCommand extends AbstractAddBPMElementCommand {

	public AddParametersCommand(String modelId) {
		super(IParameters.class, modelId);
	}

	@Override
	public final boolean canExecute() {
		IMFElement parent = computeParent();
		return parent instanceof IPool;
	}
}
