/*
 * Scenario element; FLOWS_ATTRIBUTE_NAME keys its flows attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IScenario extends IMFElement, IBPMElement {
	String QUALIFIED_NAME = "Scenario";

	String FLOWS_ATTRIBUTE_NAME = "flows";
}
