/*
 * Localized comment stored under the qualified name Documentation.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IDocumentation extends IMFElement, ILocalizedComment {
	
	public final static String QUALIFIED_NAME = "Documentation";

}
