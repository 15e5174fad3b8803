/*
 * Reference to a distribution policy action definition that also holds a distribution policy. Its
 * constants give the attribute name carrying the id and the definition type value.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IDistributionPolicyActionDefinitionReference
		extends
			IMFElement,
			IActionDefinitionReference,
			IDistributionPolicyHolder {

	final static String DISTRIBUTION_POLICY_DEFINITION_ACTION_ATTRIBUTE_NAME = "distributionPolicyActionDefinition";
	final static String DISTRIBUTION_POLICY_ACTION_DEFINITION_TYPE_VALUE = "bpmDistributionPolicy";

	public String getDistributionPolicyActionDefinitionIdRef();

}
