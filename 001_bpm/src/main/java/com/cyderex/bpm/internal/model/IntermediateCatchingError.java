/*
 * Wraps a dom4j element as an error catching event built on AssociatedEvent. It reports its public
 * type, returns the shared event update strategy, and finds incoming connectors by its own id in
 * the incomingFlowConnectors key.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class IntermediateCatchingError extends AssociatedEvent implements IIntermediateCatchingError {

	public static final QName QNAME = getQName("IntermediateCatchingError");
	private static final Class<IIntermediateCatchingError> PUBLIC_TYPE = IIntermediateCatchingError.class;
	/**
	 * This is a static instance, so every error event returns this same strategy.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy<IIntermediateCatchingError>();

	public IntermediateCatchingError(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IIntermediateCatchingError> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final List<IFlowConnector> getIncomingFlowConnectorList() {
		// $id takes this node's @id, so only connectors indexed under that id are returned.
		MFElement.XPathVariableSet variables = new MFElement.XPathVariableSet(this);
		variables.addVariable("id", "@id");
		return selectElements("key('incomingFlowConnectors', $id)", variables.evaluate(this));
	}
}
