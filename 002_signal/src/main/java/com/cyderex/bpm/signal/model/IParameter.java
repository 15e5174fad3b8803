/*
 * Parameter element of a signal, with access to its AnalystNotes and ProjectDocumentation children
 * and the qualified name Parameter.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

public interface IParameter
        extends IMFElement, IBPMSignalElement {

    static public final String QUALIFIED_NAME = "Parameter";


    public IAnalystNotes getAnalystNotes();

    public IProjectDocumentation getProjectDocumentation();

}
