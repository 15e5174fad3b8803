/*
 * Coupling on the input side, named InputCoupling, with extra attribute names for its target
 * signal parameter and target port parameter.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IInputCoupling extends IMFElement, IBPMElement, ICoupling {

	final static String QUALIFIED_NAME = "InputCoupling";
	
	final static String TARGET_SIGNAL_PARAMETER_ATTRIBUTE_NAME = "targetSignalParameter";

	final static String TARGET_PORT_PARAMETER_ATTRIBUTE_NAME = "targetPortParameter";

}
