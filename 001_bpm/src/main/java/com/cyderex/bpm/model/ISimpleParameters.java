/*
 * Groups simple parameters under one element and exposes them as a list.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link SimpleParameters} interface.
 */
public interface ISimpleParameters extends IMFElement, IBPMElement {

	List<ISimpleParameter> getSimpleParameterList();

}
