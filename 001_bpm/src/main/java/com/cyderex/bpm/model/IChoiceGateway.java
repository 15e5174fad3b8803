/*
 * Generic gateway supertype shared by the exclusive and inclusive gateway types.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IChoiceGateway extends IMFElement, IGenericGateway {
	
}
