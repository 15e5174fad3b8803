/*
 * Comment element stored under the qualified name Description.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IDescription extends IMFElement, IBPMComment {
	
	public final static String QUALIFIED_NAME = "Description";

}
