/*
 * Model object for an EndMessage element, a GenericEndEvent that reports IEndMessage as its public
 * type, uses a GenericEventUpdateStrategy, and also lists its InputCoupling children.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class EndMessage extends GenericEndEvent implements IEndMessage {

	public static final QName QNAME = getQName("EndMessage");
	private static final Class<IEndMessage> PUBLIC_TYPE = IEndMessage.class;
	/**
	 * The static strategy instance is shared by every EndMessage object and returned unchanged by
	 * getUpdateStrategy.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

	public EndMessage(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndMessage#getPublicType()
	 */
	@Override
	public final Class<IEndMessage> getPublicType() {
		return PUBLIC_TYPE;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IEndMessage#getInputCouplingList()
	 */
	@Override
	public final List<IInputCoupling> getInputCouplingList() {
		// Couplings are selected by the element name InputCoupling, the same way ComplexGateway
		// selects its input couplings.
		return selectElements("InputCoupling", null);
	}
}
