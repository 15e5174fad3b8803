/*
 * Extends only IAssociatedEvent, unlike the other associated catching types here, which also add
 * ITargetFlowConnector.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingLink extends IMFElement,
		IAssociatedEvent
{
	String QUALIFIED_NAME = "IntermediateCatchingLink";

}
