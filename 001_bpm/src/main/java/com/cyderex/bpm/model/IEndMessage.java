/*
 * End event with message behaviour from IAbstractEndMessage, named EndMessage.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndMessage extends IMFElement, IGenericEndEvent, IAbstractEndMessage {
	
	public final static String QUALIFIED_NAME = "EndMessage";

}
