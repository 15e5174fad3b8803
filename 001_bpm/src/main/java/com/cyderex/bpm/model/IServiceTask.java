/*
 * Service task combining an action-definition reference, activity parameters, and both input and
 * output coupling lists.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IServiceTask extends IMFElement, IAbstractTask,
		IServiceTaskActionDefinitionReference, IActivityParameterHolder, IInputCouplingHolder, IOutputCouplingHolder {
	String QUALIFIED_NAME = "ServiceTask";

}
