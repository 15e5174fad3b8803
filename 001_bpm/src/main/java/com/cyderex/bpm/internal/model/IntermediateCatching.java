/*
 * Abstract base for intermediate catching events, giving each one its FlowConnector children as
 * its outgoing connectors.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatching;

import java.util.List;

import org.dom4j.Element;

abstract class IntermediateCatching extends Event implements IIntermediateCatching {

	public IntermediateCatching(Element source, String modelId) {
		super(source, modelId);
	}

	public final List<IFlowConnector> getOutgoingFlowConnectorList() {
		return selectElements("FlowConnector", null);
	}
}
