/*
 * Intermediate catching event kept by an associated events holder; it names the interrupting
 * attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAssociatedEvent extends IMFElement, IIntermediateCatching {

	static final String INTERRUPTING_ATTRIBUTE_NAME = "interrupting";

}
