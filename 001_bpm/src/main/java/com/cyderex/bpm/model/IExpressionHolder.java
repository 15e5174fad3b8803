/*
 * Element owning an expression, offered both as the element and as its value, plus a
 * parameterBased flag.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IExpressionHolder extends IMFElement, IBPMElement {

	final static String PARAMETER_BASED_ATTRIBUTE_NAME = "parameterBased";

	IExpression getExpression();

	String getExpressionValue();

	boolean isParameterBased();

}
