/*
 * Trigger element; SCHEDULE_POLICY_ATTRIBUTE_NAME keys its schedule policy attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ITrigger extends IMFElement, IBPMElement {
	
	String QUALIFIED_NAME = "Trigger";

	String SCHEDULE_POLICY_ATTRIBUTE_NAME = "schedulePolicy";
}
