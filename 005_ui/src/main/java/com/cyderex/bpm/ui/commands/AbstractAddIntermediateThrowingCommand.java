/*
 * Concrete base for intermediate throwing event commands that keeps the lane child behaviour
 * unchanged.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.commons.mf.IMFElement;

public class AbstractAddIntermediateThrowingCommand extends AbstractAddLaneChildCommand {

	public AbstractAddIntermediateThrowingCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(publicType, modelId);
	}
}
