package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

/**
 * BPM {@link SimpleParameter} interface.
 */
public interface ISimpleParameter extends IMFElement, IBPMElement {

}
