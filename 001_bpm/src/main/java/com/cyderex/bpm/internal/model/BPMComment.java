/*
 * Abstract base for comment elements; it only passes the element and model id up to BPMElement.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IBPMComment;

import org.dom4j.Element;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		BPMComment ::=   BPMElement
 */
abstract class BPMComment extends BPMElement implements IBPMComment {
	public BPMComment(Element elem, String modelId) {
		super(elem, modelId);
	}
}
