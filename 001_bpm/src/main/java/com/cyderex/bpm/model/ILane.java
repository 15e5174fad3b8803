/*
 * Node container carrying distribution-policy and leave-policy contracts; ROLES_ATTRIBUTE_NAME
 * keys its roles attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ILane extends IMFElement, IBPMNodesContainer, IDistributionPolicyActionDefinitionReference, ILeavePolicyHolder {
	String QUALIFIED_NAME = "Lane";

	String ROLES_ATTRIBUTE_NAME = "roles";
}
