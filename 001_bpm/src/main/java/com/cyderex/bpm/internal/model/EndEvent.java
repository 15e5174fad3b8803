/*
 * Model object for a plain EndEvent element, a GenericEndEvent that reports IEndEvent as its
 * public type and is updated through a GenericEventUpdateStrategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndEvent extends GenericEndEvent implements IEndEvent {

	public static final QName QNAME = getQName("EndEvent");
	private static final Class<IEndEvent> PUBLIC_TYPE = IEndEvent.class;
	/**
	 * A single static strategy instance is shared by all EndEvent objects; its type is the same
	 * GenericEventUpdateStrategy that the other end events use.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndEvent(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndEvent#getPublicType()
	 */
	@Override
	public final Class<IEndEvent> getPublicType() {
		return PUBLIC_TYPE;
	}
}
