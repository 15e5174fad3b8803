/*
 * Abstract middle layer under comment elements, shared by analyst notes and documentation entries.
 * It adds the ILocalizedComment type and no state.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.ILocalizedComment;

import org.dom4j.Element;

abstract class LocalizedComment
extends BPMSignalComment
implements ILocalizedComment {
    public LocalizedComment(Element elem, String modelId) {
        super(elem, modelId);
    }
}
