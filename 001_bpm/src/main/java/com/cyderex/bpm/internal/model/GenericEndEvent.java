/*
 * Abstract base for end events, which only receive flow. Their incoming connectors are looked up
 * by the node's own id.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.commons.internal.mf.MFElement;

import java.util.List;

import org.dom4j.Element;

abstract class GenericEndEvent extends Event implements IGenericEndEvent {

	public GenericEndEvent(Element source, String modelId) {
		super(source, modelId);
	}

	public final List<IFlowConnector> getIncomingFlowConnectorList() {
		// The variable set binds $id to this element's @id before the key lookup runs, so the key
		// sees this node's id.
		MFElement.XPathVariableSet variables = new MFElement.XPathVariableSet(this);
		variables.addVariable("id", "@id");
		return selectElements("key('incomingFlowConnectors', $id)", variables.evaluate(this));
	}
}
