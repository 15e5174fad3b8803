/*
 * Element that owns a list of activity parameters and names the attribute that records their
 * order.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IActivityParameterHolder extends IMFElement, IBPMElement {
	
	final static String PARAMETER_ORDER_ATTRIBUTE_NAME = "parameterOrder";

	List<IActivityParameter> getActivityParameterList();
}
