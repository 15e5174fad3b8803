/*
 * Property element type; adds only a QUALIFIED_NAME to IBPMElement.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IProperty extends IMFElement, IBPMElement {
	String QUALIFIED_NAME = "Property";
}
