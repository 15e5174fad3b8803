/*
 * Supplies the attribute name that keys an element's signal reference.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ISignalRefHolder extends IMFElement, IBPMElement {

	String SIGNAL_ATTRIBUTE_NAME = "signal";

}
