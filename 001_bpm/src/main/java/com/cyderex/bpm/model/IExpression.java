/*
 * BPM element stored under the qualified name Expression.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IExpression extends IMFElement, IBPMElement {

	public final static String QUALIFIED_NAME = "Expression";

}
