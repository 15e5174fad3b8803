/*
 * Plain start event; adds only a QUALIFIED_NAME to IGenericStartEvent.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartEvent extends IMFElement, IGenericStartEvent {
	String QUALIFIED_NAME = "StartEvent";

}
