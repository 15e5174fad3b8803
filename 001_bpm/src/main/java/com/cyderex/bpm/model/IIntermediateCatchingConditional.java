/*
 * Joins IAssociatedEvent, IAbstractStartConditional and ITargetFlowConnector, exposing incoming
 * connectors under its own QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingConditional extends IMFElement,
		IAssociatedEvent, IAbstractStartConditional, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingConditional";

}
