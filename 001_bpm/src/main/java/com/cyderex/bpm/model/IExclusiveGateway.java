/*
 * Choice gateway whose element is named ExclusiveGateway.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IExclusiveGateway extends IMFElement, IChoiceGateway {

	final static String QUALIFIED_NAME = "ExclusiveGateway";

}
