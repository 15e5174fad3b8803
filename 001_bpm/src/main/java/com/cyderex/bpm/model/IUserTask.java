/*
 * User task with activity parameters, a leave policy and a distribution-policy action definition
 * reference.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IUserTask extends IMFElement, IAbstractTask,
		IActivityParameterHolder, ILeavePolicyHolder,
		IDistributionPolicyActionDefinitionReference {
	String QUALIFIED_NAME = "UserTask";

}
