/*
 * Wraps a dom4j element as an exclusive gateway of a model. It builds on ChoiceGateway and adds
 * only its public type and a shared gateway update strategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericGatewayUpdateStrategy;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class ExclusiveGateway extends ChoiceGateway implements IExclusiveGateway {

	public static final QName QNAME = getQName("ExclusiveGateway");
	private static final Class<IExclusiveGateway> PUBLIC_TYPE = IExclusiveGateway.class;
	/**
	 * This is created once at class load and returned unchanged by getUpdateStrategy for every
	 * instance of this class.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericGatewayUpdateStrategy<IExclusiveGateway>();

	public ExclusiveGateway(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IExclusiveGateway> getPublicType() {
		return PUBLIC_TYPE;
	}
}
