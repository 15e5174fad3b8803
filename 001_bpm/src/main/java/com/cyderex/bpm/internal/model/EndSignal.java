/*
 * Model object for an EndSignal element, a GenericEndEvent that reports IEndSignal as its public
 * type, uses a GenericEventUpdateStrategy, and also lists its InputCoupling children.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndSignal extends GenericEndEvent implements IEndSignal {

	public static final QName QNAME = getQName("EndSignal");
	private static final Class<IEndSignal> PUBLIC_TYPE = IEndSignal.class;
	/**
	 * The static strategy instance is shared by every EndSignal object and returned unchanged by
	 * getUpdateStrategy.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndSignal(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndSignal#getPublicType()
	 */
	@Override
	public final Class<IEndSignal> getPublicType() {
		return PUBLIC_TYPE;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndSignal#getInputCouplingList()
	 */
	@Override
	public final List<IInputCoupling> getInputCouplingList() {
		// Couplings are selected by the element name InputCoupling, matching how EndMessage and
		// ComplexGateway find theirs.
		return selectElements("InputCoupling", null);
	}
}
