/*
 * End event that is also an IAbstractEndMultiple, named EndMultiple.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndMultiple extends IMFElement, IGenericEndEvent, IAbstractEndMultiple {
	
	public final static String QUALIFIED_NAME = "EndMultiple";

}
