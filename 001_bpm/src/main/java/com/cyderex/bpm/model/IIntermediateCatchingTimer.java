/*
 * Joins IAssociatedEvent, IAbstractStartTimer and ITargetFlowConnector, so the element exposes
 * incoming connectors and a QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingTimer extends IMFElement,
		IAssociatedEvent, IAbstractStartTimer, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingTimer";

}
