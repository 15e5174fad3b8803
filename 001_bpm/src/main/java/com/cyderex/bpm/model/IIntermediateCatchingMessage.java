/*
 * Joins IAssociatedEvent, IAbstractStartMessage and ITargetFlowConnector, so the element exposes
 * incoming connectors and a QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingMessage extends IMFElement,
		IAssociatedEvent, IAbstractStartMessage, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingMessage";

}
