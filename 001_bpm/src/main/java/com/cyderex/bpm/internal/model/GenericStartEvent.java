/*
 * Abstract base for start events, which only emit flow. Its outgoing connectors are its
 * FlowConnector children.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericStartEvent;

import java.util.List;

import org.dom4j.Element;

abstract class GenericStartEvent extends Event implements IGenericStartEvent {

	public GenericStartEvent(Element source, String modelId) {
		super(source, modelId);
	}

	public final List<IFlowConnector> getOutgoingFlowConnectorList() {
		// This is a relative path, so only direct children are matched.
		return selectElements("FlowConnector", null);
	}
}
