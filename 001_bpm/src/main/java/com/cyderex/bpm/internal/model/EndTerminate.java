/*
 * Wraps a dom4j element from the model given by modelId as an end-terminate event, reporting
 * IEndTerminate as its public type and handing out the shared event update strategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndTerminate extends GenericEndEvent implements IEndTerminate {

	public static final QName QNAME = getQName("EndTerminate");
	private static final Class<IEndTerminate> PUBLIC_TYPE = IEndTerminate.class;
	/**
	 * This is a static instance built once, so getUpdateStrategy returns the same object for every
	 * EndTerminate.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy<IEndTerminate>();

	public EndTerminate(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IEndTerminate> getPublicType() {
		return PUBLIC_TYPE;
	}
}
