/*
 * Joins IAssociatedEvent and ITargetFlowConnector, so the element exposes incoming connectors and
 * a QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingCompensation extends IMFElement,
		IAssociatedEvent, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingCompensation";

}
