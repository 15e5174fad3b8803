/*
 * Model object for an EndCompensation element, a GenericEndEvent that reports IEndCompensation as
 * its public type and is updated through a GenericEventUpdateStrategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndCompensation extends GenericEndEvent implements
		IEndCompensation {

	public static final QName QNAME = getQName("EndCompensation");
	private static final Class<IEndCompensation> PUBLIC_TYPE = IEndCompensation.class;
	/**
	 * The same static strategy instance is returned by getUpdateStrategy for every EndCompensation
	 * object; it is separate from the instances held by the other end-event classes.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndCompensation(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndCompensation#getPublicType()
	 */
	@Override
	public final Class<IEndCompensation> getPublicType() {
		return PUBLIC_TYPE;
	}
}
