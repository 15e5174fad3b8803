/*
 * Gateway that references a complex gateway action definition and holds activity parameters plus
 * input and output couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IComplexGateway
		extends
			IMFElement,
			IGateway,
			IComplexGatewayActionDefinitionReference,
			IActivityParameterHolder,
			IInputCouplingHolder,
			IOutputCouplingHolder {

	public final static String QUALIFIED_NAME = "ComplexGateway";

}
