/*
 * Single analyst note, typed as a localized comment, with the qualified name AnalystNote.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAnalystNote
        extends IMFElement, ILocalizedComment {

    static public final String QUALIFIED_NAME = "AnalystNote";


}
