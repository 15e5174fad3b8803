/*
 * Subprocess element holding associated events, input and output couplings, an expression and both
 * connector lists; PROCESS_ATTRIBUTE_NAME keys its process attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ISubprocess extends IMFElement, IAssociatedEventsHolder,
		IInputCouplingHolder, IOutputCouplingHolder, IExpressionHolder,
		ISourceFlowConnector, ITargetFlowConnector {

	String QUALIFIED_NAME = "Subprocess";

	String PROCESS_ATTRIBUTE_NAME = "process";
}
