/*
 * Wraps a dom4j InputCoupling element of a model; it declares no update strategy here and only
 * reports IInputCoupling as its public type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IInputCoupling;

import org.dom4j.Element;
import org.dom4j.QName;

public final class InputCoupling extends BPMElement implements IInputCoupling {

	public static final QName QNAME = getQName("InputCoupling");
	private static final Class<IInputCoupling> PUBLIC_TYPE = IInputCoupling.class;
	
	public InputCoupling(Element source, String modelId) {
		super(source, modelId);
	}

	public final Class<IInputCoupling> getPublicType() {
		return PUBLIC_TYPE;
	}
}
