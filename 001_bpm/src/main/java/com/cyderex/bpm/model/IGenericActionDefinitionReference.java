/*
 * Reference to a generic action definition, whose id is stored in the actionDefinition attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IGenericActionDefinitionReference extends IMFElement, IActionDefinitionReference {
	
	final static String GENERIC_DEFINITION_ACTION_ATTRIBUTE_NAME = "actionDefinition";
	final static String GENERIC_ACTION_DEFINITION_TYPE_VALUE = "";
	
	public String getGenericActionDefinitionIdRef();
}
