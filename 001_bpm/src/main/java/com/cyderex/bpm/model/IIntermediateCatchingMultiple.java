/*
 * Joins IAssociatedEvent, IAbstractStartMultiple and ITargetFlowConnector, so the element exposes
 * incoming connectors and a QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingMultiple extends IMFElement,
		IAssociatedEvent, IAbstractStartMultiple, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingMultiple";

}
