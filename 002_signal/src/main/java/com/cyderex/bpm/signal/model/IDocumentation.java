/*
 * Single documentation entry, typed as a localized comment, with the qualified name Documentation.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

public interface IDocumentation
        extends IMFElement, ILocalizedComment {

    static public final String QUALIFIED_NAME = "Documentation";


}
