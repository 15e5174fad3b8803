/*
 * Reference to a conditional event action definition. One constant names the attribute holding its
 * id, and the other gives the matching definition type value.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IConditionalEventActionDefinitionReference
		extends
			IMFElement,
			IActionDefinitionReference {

	final static String CONDITIONAL_EVENT_DEFINITION_ACTION_ATTRIBUTE_NAME = "conditionalEventActionDefinition";
	final static String CONDITIONAL_EVENT_ACTION_DEFINITION_TYPE_VALUE = "bpmConditionalEvent";

	public String getConditionalEventActionDefinitionIdRef();

}
