/*
 * Joins IAssociatedEvent, IStartSignalRefHolder and ITargetFlowConnector, so it gains the signal
 * attribute name and output couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatchingSignal extends IMFElement,
		IAssociatedEvent, IStartSignalRefHolder, ITargetFlowConnector
{
	String QUALIFIED_NAME = "IntermediateCatchingSignal";

}
