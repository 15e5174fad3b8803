/*
 * Lets an element expose its incoming flow connectors as a list.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface ITargetFlowConnector extends IMFElement, IBPMElement {

	List<IFlowConnector> getIncomingFlowConnectorList();

}
