/*
 * Points an element at a service-task action definition, giving the attribute name, the expected
 * definition type value and a getter for the referenced id.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IServiceTaskActionDefinitionReference extends IMFElement, IActionDefinitionReference {

	String SERVICE_TASK_DEFINITION_ACTION_ATTRIBUTE_NAME = "serviceTaskActionDefinition";
	
	String SERVICE_TASK_ACTION_DEFINITION_TYPE_VALUE = "bpmServiceTask";
	
	String getServiceTaskActionDefinitionIdRef();

}
