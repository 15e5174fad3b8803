/*
 * Connection from a source to a target flow connector that holds an expression and measurements.
 * Use getTarget and getSource, since getTargetBPMNode and getParentElement are marked deprecated.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IFlowConnector
		extends
			IMFElement,
			IBPMElement,
			IBPMConnection,
			IExpressionHolder {
	
	public final static String QUALIFIED_NAME = "FlowConnector";

	@Deprecated
	IBPMNode getTargetBPMNode();
	
	@Deprecated
	IMFElement getParentElement();
	
	ITargetFlowConnector getTarget();
	
	ISourceFlowConnector getSource();

	List<IMeasurement> getMeasurementList();

}
