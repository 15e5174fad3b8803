/*
 * Localized comment stored under the qualified element name AnalystNote.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAnalystNote extends IMFElement, ILocalizedComment {

	public final static String QUALIFIED_NAME = "AnalystNote";

}
