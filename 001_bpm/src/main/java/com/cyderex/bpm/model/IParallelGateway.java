/*
 * Parallel gateway type; adds only a QUALIFIED_NAME to IGenericGateway.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IParallelGateway extends IMFElement, IGenericGateway {
	String QUALIFIED_NAME = "ParallelGateway";
}
