/*
 * Start event that also carries the IAbstractStartConditional contract, with its QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartConditional extends IMFElement, IGenericStartEvent,
		IAbstractStartConditional
{
	String QUALIFIED_NAME = "StartConditional";

}
