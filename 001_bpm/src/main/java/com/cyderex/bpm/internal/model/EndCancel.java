/*
 * Model object for an EndCancel element, a GenericEndEvent that reports IEndCancel as its public
 * type and is updated through a GenericEventUpdateStrategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndCancel extends GenericEndEvent implements IEndCancel {

	public static final QName QNAME = getQName("EndCancel");
	private static final Class<IEndCancel> PUBLIC_TYPE = IEndCancel.class;
	/**
	 * The static strategy instance is shared by all EndCancel objects; each end-event class here
	 * creates its own instance of the same strategy type.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndCancel(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndCancel#getPublicType()
	 */
	@Override
	public final Class<IEndCancel> getPublicType() {
		return PUBLIC_TYPE;
	}
}
