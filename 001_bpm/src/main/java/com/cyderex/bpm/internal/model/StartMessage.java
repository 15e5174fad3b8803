/*
 * Message start event model element on top of GenericStartEvent that adds only its QName, its
 * public interface type and a StartMessageUpdateStrategy that every instance shares.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartMessageUpdateStrategy;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartMessage extends GenericStartEvent implements IStartMessage {

	public static final QName QNAME = getQName("StartMessage");
	private static final Class<IStartMessage> PUBLIC_TYPE = IStartMessage.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartMessageUpdateStrategy();

	public StartMessage(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartMessage> getPublicType() {
		return PUBLIC_TYPE;
	}
}
