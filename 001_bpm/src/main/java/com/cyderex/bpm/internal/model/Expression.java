/*
 * Wraps a dom4j Expression element of a model; apart from its constructor it only reports
 * IExpression as its public type and declares no update strategy here.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IExpression;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Expression extends BPMElement implements IExpression {

	public static final QName QNAME = getQName("Expression");
	private static final Class<IExpression> PUBLIC_TYPE = IExpression.class;
	
	public Expression(Element source, String modelId) {
		super(source, modelId);
	}

	public final Class<IExpression> getPublicType() {
		return PUBLIC_TYPE;
	}
}
