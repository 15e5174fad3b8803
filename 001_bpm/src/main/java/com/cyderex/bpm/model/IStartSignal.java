/*
 * Start event that gains the signal attribute name and output couplings via IStartSignalRefHolder.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartSignal extends IMFElement, IGenericStartEvent,
		IStartSignalRefHolder
{
	String QUALIFIED_NAME = "StartSignal";

}
