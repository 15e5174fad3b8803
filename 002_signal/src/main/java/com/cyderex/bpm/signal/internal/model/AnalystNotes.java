/*
 * Container element for analyst notes. It reports IAnalystNotes as its public type and lists its
 * notes by selecting its child elements named "AnalystNote".
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.bpm.signal.model.IAnalystNotes;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class AnalystNotes
extends BPMSignalElement
implements IAnalystNotes {
    public static final QName QNAME = AnalystNotes.getQName("AnalystNotes");
    private static final Class<IAnalystNotes> PUBLIC_TYPE = IAnalystNotes.class;

    public AnalystNotes(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final Class<IAnalystNotes> getPublicType() {
        return PUBLIC_TYPE;
    }

    /**
     * Returns the selected children typed as IAnalystNote.
     */
    @Override
    public final List<IAnalystNote> getAnalystNoteList() {
        return this.selectElements("AnalystNote", null);
    }
}
