/*
 * Start event that also carries the IAbstractStartTimer contract, with its QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartTimer extends IMFElement, IGenericStartEvent,
		IAbstractStartTimer
{
	String QUALIFIED_NAME = "StartTimer";

}
