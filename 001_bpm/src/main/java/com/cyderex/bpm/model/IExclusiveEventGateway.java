/*
 * Generic gateway whose element is named ExclusiveEventGateway.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IExclusiveEventGateway extends IMFElement, IGenericGateway {

	final static String QUALIFIED_NAME = "ExclusiveEventGateway";

}
