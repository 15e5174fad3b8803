/*
 * Throwing intermediate element that also carries the IAbstractEndMultiple contract, with its
 * QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowingMultiple extends IMFElement,
		IIntermediateThrowing, IAbstractEndMultiple
{
	String QUALIFIED_NAME = "IntermediateThrowingMultiple";

}
