/*
 * End event kind whose model element is named EndError.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndError extends IMFElement, IGenericEndEvent {

	public final static String QUALIFIED_NAME = "EndError";
}
