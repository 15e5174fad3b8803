/*
 * Container element that holds its parameters as a list of IParameter.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IParameters extends IMFElement, IBPMElement {
	String QUALIFIED_NAME = "Parameters";

	List<IParameter> getParameterList();
}
