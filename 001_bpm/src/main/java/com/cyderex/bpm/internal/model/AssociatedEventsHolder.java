/*
 * Abstract node that can list the events associated with it, delegating the lookup to BPMHelper.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAssociatedEvent;
import com.cyderex.bpm.model.IAssociatedEventsHolder;

import java.util.List;

import org.dom4j.Element;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		AssociatedEventsHolder ::= AssociatedEvent*   BPMNode
 */
abstract class AssociatedEventsHolder extends BPMNode implements IAssociatedEventsHolder {
	public AssociatedEventsHolder(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final List<IAssociatedEvent> getAssociatedEventList() {
		// Final, so every holder builds its list the same way: it passes itself to the helper, and
		// subclasses cannot change that.
		return BPMHelper.getAssociatedEventList(this);
	}

}
