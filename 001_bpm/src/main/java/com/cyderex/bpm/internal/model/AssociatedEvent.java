/*
 * Abstract intermediate catching event that serves as the element type of the lists
 * AssociatedEventsHolder returns; it declares no members of its own.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IAssociatedEvent;

import org.dom4j.Element;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		AssociatedEvent ::= IntermediateCatching  
 */
abstract class AssociatedEvent extends IntermediateCatching implements IAssociatedEvent {
	public AssociatedEvent(Element elem, String modelId) {
		super(elem, modelId);
	}
}
