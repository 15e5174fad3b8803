/*
 * Choice gateway whose element is named InclusiveGateway.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IInclusiveGateway extends IMFElement, IChoiceGateway {

	final static String QUALIFIED_NAME = "InclusiveGateway";

}
