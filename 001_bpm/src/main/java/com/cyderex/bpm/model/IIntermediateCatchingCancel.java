/*
 * Joins IAssociatedEvent and ITargetFlowConnector, exposing incoming connectors, with its own
 * QUALIFIED_NAME string.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingCancel extends IMFElement,
		IAssociatedEvent, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingCancel";

}
