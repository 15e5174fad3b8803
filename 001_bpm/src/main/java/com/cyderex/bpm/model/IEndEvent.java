/*
 * Plain end event, stored under the qualified name EndEvent.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndEvent extends IMFElement, IGenericEndEvent {

	public final static String QUALIFIED_NAME = "EndEvent";
	

}
