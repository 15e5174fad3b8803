/*
 * Start event model element on top of GenericStartEvent that adds only its QName, its public
 * interface type and a StartEventUpdateStrategy that every instance shares.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartEventUpdateStrategy;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartEvent extends GenericStartEvent implements IStartEvent {

	public static final QName QNAME = getQName("StartEvent");
	private static final Class<IStartEvent> PUBLIC_TYPE = IStartEvent.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartEventUpdateStrategy();

	public StartEvent(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartEvent> getPublicType() {
		return PUBLIC_TYPE;
	}
}
