/*
 * Throwing intermediate element that also carries the IAbstractEndCompensation contract, under its
 * own QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowingCompensation extends IMFElement,
		IIntermediateThrowing, IAbstractEndCompensation
{
	String QUALIFIED_NAME = "IntermediateThrowingCompensation";

}
