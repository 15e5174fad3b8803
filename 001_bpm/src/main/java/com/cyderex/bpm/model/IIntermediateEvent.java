/*
 * Intermediate event type that inherits both incoming and outgoing connector lists through
 * IIntermediateThrowing.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateEvent extends IMFElement, IIntermediateThrowing {
	String QUALIFIED_NAME = "IntermediateEvent";
}
