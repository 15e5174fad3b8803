/*
 * Lets an element expose its outgoing flow connectors as a list.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface ISourceFlowConnector extends IMFElement, IBPMElement {

	List<IFlowConnector> getOutgoingFlowConnectorList();

}
