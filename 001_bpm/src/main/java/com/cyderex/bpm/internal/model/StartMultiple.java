/*
 * Multiple start event model element on top of GenericStartEvent that adds only its QName, its
 * public interface type and a StartMultipleUpdateStrategy that every instance shares.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartMultipleUpdateStrategy;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartMultiple extends GenericStartEvent implements IStartMultiple {

	public static final QName QNAME = getQName("StartMultiple");
	private static final Class<IStartMultiple> PUBLIC_TYPE = IStartMultiple.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartMultipleUpdateStrategy();

	public StartMultiple(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartMultiple> getPublicType() {
		return PUBLIC_TYPE;
	}
}
