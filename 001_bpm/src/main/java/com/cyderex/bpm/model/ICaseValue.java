package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

/**
 * BPM {@link CaseValue} interface.
 */
public interface ICaseValue extends IMFElement, IBPMElement {

}
