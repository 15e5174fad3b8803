/*
 * AnalystNotes container whose list holds its AnalystNote children.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IAnalystNotes
        extends IMFElement, IBPMSignalElement {

    static public final String QUALIFIED_NAME = "AnalystNotes";


    public List<IAnalystNote> getAnalystNoteList();


}
