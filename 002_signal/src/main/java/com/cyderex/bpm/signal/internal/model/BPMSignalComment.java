/*
 * Abstract base for the model's comment elements. It adds the IBPMSignalComment type and holds no
 * state.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IBPMSignalComment;

import org.dom4j.Element;

abstract class BPMSignalComment
extends BPMSignalElement
implements IBPMSignalComment {
    public BPMSignalComment(Element elem, String modelId) {
        super(elem, modelId);
    }
}
