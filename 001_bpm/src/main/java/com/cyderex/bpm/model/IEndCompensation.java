/*
 * End event that is also an abstract end compensation, stored as EndCompensation.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndCompensation extends IMFElement, IGenericEndEvent, IAbstractEndCompensation {

	public final static String QUALIFIED_NAME = "EndCompensation";
	
}
