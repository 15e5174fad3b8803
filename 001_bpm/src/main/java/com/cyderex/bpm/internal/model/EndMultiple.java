/*
 * Model object for an EndMultiple element, a GenericEndEvent that reports IEndMultiple as its
 * public type and is updated through a GenericEventUpdateStrategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndMultiple extends GenericEndEvent implements IEndMultiple {

	public static final QName QNAME = getQName("EndMultiple");
	private static final Class<IEndMultiple> PUBLIC_TYPE = IEndMultiple.class;
	/**
	 * All EndMultiple objects share this one static strategy instance, and getUpdateStrategy
	 * always returns it.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndMultiple(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndMultiple#getPublicType()
	 */
	@Override
	public final Class<IEndMultiple> getPublicType() {
		return PUBLIC_TYPE;
	}
}
