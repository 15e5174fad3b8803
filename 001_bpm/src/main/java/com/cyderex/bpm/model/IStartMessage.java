/*
 * Start event that also carries the IAbstractStartMessage contract, with its QUALIFIED_NAME.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartMessage extends IMFElement, IGenericStartEvent,
		IAbstractStartMessage
{
	String QUALIFIED_NAME = "StartMessage";

}
