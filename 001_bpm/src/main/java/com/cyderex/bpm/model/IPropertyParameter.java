package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

/**
 * BPM {@link PropertyParameter} interface.
 */
public interface IPropertyParameter extends IMFElement, IBPMElement {

}
