/*
 * Throwing intermediate element that also carries IEndSignalRefHolder, with its own QUALIFIED_NAME
 * string.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowingSignal extends IMFElement,
		IIntermediateThrowing, IEndSignalRefHolder
{
	String QUALIFIED_NAME = "IntermediateThrowingSignal";

}
