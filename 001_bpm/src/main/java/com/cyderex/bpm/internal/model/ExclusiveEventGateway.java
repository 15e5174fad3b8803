/*
 * Wraps a dom4j element as an exclusive event gateway of a model. It inherits connector lookups
 * from the gateway hierarchy and supplies only its public type and update strategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericGatewayUpdateStrategy;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class ExclusiveEventGateway extends GenericGateway implements IExclusiveEventGateway {

	public static final QName QNAME = getQName("ExclusiveEventGateway");
	private static final Class<IExclusiveEventGateway> PUBLIC_TYPE = IExclusiveEventGateway.class;
	/**
	 * This is one static strategy for all instances; the type argument is erased at runtime, so it
	 * serves only compile-time checks.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericGatewayUpdateStrategy<IExclusiveEventGateway>();

	public ExclusiveEventGateway(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IExclusiveEventGateway> getPublicType() {
		return PUBLIC_TYPE;
	}
}
