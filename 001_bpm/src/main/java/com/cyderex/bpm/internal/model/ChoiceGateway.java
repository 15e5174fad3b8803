/*
 * Abstract GenericGateway that only adds the IChoiceGateway interface and defines no behaviour of
 * its own.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IChoiceGateway;

import org.dom4j.Element;

abstract class ChoiceGateway extends GenericGateway implements IChoiceGateway {

	public ChoiceGateway(Element elem, String modelId) {
		super(elem, modelId);
	}
}
