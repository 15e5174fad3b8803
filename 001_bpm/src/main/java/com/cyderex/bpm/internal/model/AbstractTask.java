/*
 * Abstract base for task nodes that adds flow-connector navigation: outgoing connectors are found
 * among its children, incoming ones are looked up by this element's id.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.internal.mf.MFElement;

import java.util.List;

import org.dom4j.Element;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		AbstractTask ::= { FlowConnector* }  AssociatedEventsHolder
 */
abstract class AbstractTask extends AssociatedEventsHolder implements IAbstractTask {
	public AbstractTask(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final List<IFlowConnector> getOutgoingFlowConnectorList() {
		return selectElements("FlowConnector", null);
	}

	public final List<IFlowConnector> getIncomingFlowConnectorList() {
		// Binds $id to this element's id attribute, evaluated against this element, then fetches
		// the connectors stored under that id in the incomingFlowConnectors key.
		final MFElement.XPathVariableSet varSet = new MFElement.XPathVariableSet(this);
		varSet.addVariable("id", "@id");
		return selectElements("key('incomingFlowConnectors', $id)", varSet.evaluate(this));
	}
}
