/*
 * Supplies the attribute name that keys an element's leave policy.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ILeavePolicyHolder extends IMFElement, IBPMElement {
	String LEAVE_POLICY_ATTRIBUTE_NAME = "leavePolicy";
}
