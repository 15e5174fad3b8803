/*
 * Abstract base for all event nodes; it adds only the IEvent type to BPMNode.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IEvent;

import org.dom4j.Element;

abstract class Event extends BPMNode implements IEvent {

	public Event(Element source, String modelId) {
		super(source, modelId);
	}

}
