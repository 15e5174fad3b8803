/*
 * End event kind whose element is named EndCancel; it adds nothing else.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndCancel extends IMFElement, IGenericEndEvent {

	public final static String QUALIFIED_NAME = "EndCancel";
	
}
