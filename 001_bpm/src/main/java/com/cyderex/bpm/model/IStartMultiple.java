/*
 * Start event that also carries the IAbstractStartMultiple contract, with its QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartMultiple extends IMFElement, IGenericStartEvent,
		IAbstractStartMultiple
{
	String QUALIFIED_NAME = "StartMultiple";

}
