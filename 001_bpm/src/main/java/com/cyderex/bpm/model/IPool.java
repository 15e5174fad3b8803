/*
 * Pool element with distribution and leave policies that exposes a parameters container, parameter
 * lists and lane lists; the parameterOrder and laneOrder attribute names key its ordering
 * attributes.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IPool extends IMFElement, IBPMElement, IDistributionPolicyHolder, ILeavePolicyHolder {
	String QUALIFIED_NAME = "Pool";

	String PARAMETER_ORDER_ATTRIBUTE_NAME = "parameterOrder";
	
	String LANE_ORDER_ATTRIBUTE_NAME = "laneOrder";
	
	IParameters getParameters();
	
	List<IParameter> getParameterList();
	
	List<IParameter> getOrderedParameters();
	
	List<ILane> getLaneList();
	
	List<ILane> getGraphLaneList();
}
