/*
 * Gives the element name and attribute keys used to store an activity parameter and its edit
 * policy.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IActivityParameter extends IMFElement, IBPMElement {

	final static String QUALIFIED_NAME = "ActivityParameter";
	final static String PARAMETER_ATTRIBUTE_NAME = "parameter";
	final static String EDIT_POLICY_ATTRIBUTE_NAME = "editPolicy";

}
