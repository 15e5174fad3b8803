/*
 * Command that adds an IStartEvent and, after the inherited filling, sets its execution attribute
 * to the USER execution mode value.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

public class AddStartEventCommand extends AbstractAddGenericStartEventCommand {

	public AddStartEventCommand(String modelId) {
		super(IStartEvent.class, modelId);
	}

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
		doFillNewElement(newElement, parent);
	}

	/**
	 * Public and static so the same default can be applied without a command instance; newElement
	 * must be an MFElement because of the cast.
	 */
	public static void doFillNewElement(IMFElement newElement, IMFElement parent) {
		((MFElement) newElement).setAttribute("execution", ExecutionMode.USER.value);
	}

}
