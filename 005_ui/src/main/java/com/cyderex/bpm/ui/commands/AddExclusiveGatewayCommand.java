/*
 * Adds an exclusive gateway and gives it default execution and condition type attributes.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

public class AddExclusiveGatewayCommand extends AbstractAddLaneChildCommand {

	public AddExclusiveGatewayCommand(String modelId) {
		super(IExclusiveGateway.class, modelId);
	}

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent){
		super.fillNewElement(newElement, parent);
		doFillNewElement(newElement);
	}
	
	/**
	 * Static so that other code can apply the same defaults; the element must be an MFElement,
	 * since both attributes are set through that class.
	 */
	public final static void doFillNewElement(IMFElement element){
		((MFElement) element).setAttribute("execution", ExecutionMode.SERVICE.value);
		((MFElement) element).setAttribute("conditionType", "Literal");
	}
}
