/*
 * Wraps a dom4j element as an inclusive gateway of a model. It extends ChoiceGateway and adds only
 * its public type and a shared gateway update strategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericGatewayUpdateStrategy;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class InclusiveGateway extends ChoiceGateway implements IInclusiveGateway {

	public static final QName QNAME = getQName("InclusiveGateway");
	private static final Class<IInclusiveGateway> PUBLIC_TYPE = IInclusiveGateway.class;
	/**
	 * This is built once and returned by getUpdateStrategy for every InclusiveGateway instance.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericGatewayUpdateStrategy<IInclusiveGateway>();

	public InclusiveGateway(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IInclusiveGateway> getPublicType() {
		return PUBLIC_TYPE;
	}
}
