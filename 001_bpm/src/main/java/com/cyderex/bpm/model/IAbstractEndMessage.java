/*
 * Joins element, BPM element and input coupling holder contracts, and names the attribute that
 * holds a target id.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAbstractEndMessage extends IMFElement, IBPMElement, IInputCouplingHolder {
	
	static final String TARGET_START_MESSAGE_ATTRIBUTE_NAME = "targetId";

}
