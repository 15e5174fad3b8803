/*
 * Output coupling element; the two attribute-name constants key its source signal parameter and
 * its source port parameter.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IOutputCoupling extends IMFElement, IBPMElement, ICoupling {
	String QUALIFIED_NAME = "OutputCoupling";

	String SOURCE_SIGNAL_PARAMETER_ATTRIBUTE_NAME = "sourceSignalParameter";
	
	String SOURCE_PORT_PARAMETER_ATTRIBUTE_NAME = "sourcePortParameter";
	
}
