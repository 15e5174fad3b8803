/*
 * Wraps a dom4j element as a multiple-trigger catching event built on AssociatedEvent. It reports
 * its public type and shared update strategy. It resolves incoming connectors through the
 * incomingFlowConnectors key using its own id.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class IntermediateCatchingMultiple extends AssociatedEvent implements IIntermediateCatchingMultiple {

	public static final QName QNAME = getQName("IntermediateCatchingMultiple");
	private static final Class<IIntermediateCatchingMultiple> PUBLIC_TYPE = IIntermediateCatchingMultiple.class;
	/**
	 * This is a static instance shared by all multiple-trigger events.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy<IIntermediateCatchingMultiple>();

	public IntermediateCatchingMultiple(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IIntermediateCatchingMultiple> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final List<IFlowConnector> getIncomingFlowConnectorList() {
		// Connectors pointing here are stored under other nodes, so they are found by index with
		// $id set to this node's @id.
		MFElement.XPathVariableSet variables = new MFElement.XPathVariableSet(this);
		variables.addVariable("id", "@id");
		return selectElements("key('incomingFlowConnectors', $id)", variables.evaluate(this));
	}
}
