/*
 * Concrete base for start event commands that keeps the lane child creation behaviour unchanged.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.commons.mf.IMFElement;

public class AbstractAddGenericStartEventCommand extends AbstractAddLaneChildCommand {

	public AbstractAddGenericStartEventCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(publicType, modelId);
	}
}
