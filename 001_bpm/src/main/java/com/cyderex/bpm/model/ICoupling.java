/*
 * Attribute names stored on a coupling element: source, target, indexed and sourceValue.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ICoupling extends IMFElement, IBPMElement {

	final static String SOURCE_ATTRIBUTE_NAME = "source";
	final static String TARGET_ATTRIBUTE_NAME = "target";
	final static String INDEXED_ATTRIBUTE_NAME = "indexed";
	final static String SOURCE_VALUE_ATTRIBUTE_NAME = "sourceValue";

}
