/*
 * Wraps a dom4j element as a cancel catching event attached through AssociatedEvent. It reports
 * its public type, hands out the shared event update strategy, and finds incoming connectors by
 * looking up its own id in the incomingFlowConnectors key.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class IntermediateCatchingCancel extends AssociatedEvent implements IIntermediateCatchingCancel {

	public static final QName QNAME = getQName("IntermediateCatchingCancel");
	private static final Class<IIntermediateCatchingCancel> PUBLIC_TYPE = IIntermediateCatchingCancel.class;
	/**
	 * This is a static instance, so all cancel events share one strategy object.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy<IIntermediateCatchingCancel>();

	public IntermediateCatchingCancel(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IIntermediateCatchingCancel> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final List<IFlowConnector> getIncomingFlowConnectorList() {
		// $id is bound to this element's @id; a missing id binds an empty value and the lookup
		// would return no connectors.
		MFElement.XPathVariableSet variables = new MFElement.XPathVariableSet(this);
		variables.addVariable("id", "@id");
		return selectElements("key('incomingFlowConnectors', $id)", variables.evaluate(this));
	}
}
