/*
 * Model object for an EndError element, a GenericEndEvent that reports IEndError as its public
 * type and is updated through a GenericEventUpdateStrategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndError extends GenericEndEvent implements IEndError {

	public static final QName QNAME = getQName("EndError");
	private static final Class<IEndError> PUBLIC_TYPE = IEndError.class;
	/**
	 * One static strategy instance serves every EndError object, so any state it holds is shared
	 * by all of them through getUpdateStrategy.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndError(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndError#getPublicType()
	 */
	@Override
	public final Class<IEndError> getPublicType() {
		return PUBLIC_TYPE;
	}
}
