/*
 * Model element for a single analyst note: a localized comment bound to the name "AnalystNote" in
 * the "bpmsignal" namespace. Its public type IAnalystNote selects its clipboard handler.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IAnalystNote;

import org.dom4j.Element;
import org.dom4j.QName;

public final class AnalystNote
extends LocalizedComment
implements IAnalystNote {
    public static final QName QNAME = AnalystNote.getQName("AnalystNote");
    private static final Class<IAnalystNote> PUBLIC_TYPE = IAnalystNote.class;

    public AnalystNote(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final Class<IAnalystNote> getPublicType() {
        return PUBLIC_TYPE;
    }
}
