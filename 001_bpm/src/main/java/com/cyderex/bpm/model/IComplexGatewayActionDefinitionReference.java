/*
 * Reference to a complex gateway action definition. One constant names the attribute holding its
 * id, and the other gives its definition type value.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IComplexGatewayActionDefinitionReference
		extends
			IMFElement,
			IActionDefinitionReference {

	public final static String COMPLEX_GATEWAY_DEFINITION_ACTION_ATTRIBUTE_NAME = "complexGatewayActionDefinition";
	final static String COMPLEX_GATEWAY_ACTION_DEFINITION_TYPE_VALUE = "bpmComplexGateway";

	public String getComplexGatewayActionDefinitionIdRef();
}
