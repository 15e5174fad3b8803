/*
 * Throwing intermediate element that also carries the IAbstractEndMessage contract, with its
 * QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowingMessage extends IMFElement,
		IIntermediateThrowing, IAbstractEndMessage
{
	String QUALIFIED_NAME = "IntermediateThrowingMessage";

}
