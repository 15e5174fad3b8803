/*
 * Model element for a signal parameter, bound to the name "Parameter" in the "bpmsignal"
 * namespace. It reaches its analyst-notes child and its project-documentation child by selecting
 * the single child element of each name. Each result is cast to its interface. Its public type
 * IParameter selects the ParameterClipboardHandler.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Parameter
extends BPMSignalElement
implements IParameter {
    public static final QName QNAME = Parameter.getQName("Parameter");
    private static final Class<IParameter> PUBLIC_TYPE = IParameter.class;

    public Parameter(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final Class<IParameter> getPublicType() {
        return PUBLIC_TYPE;
    }

    @Override
    public final IAnalystNotes getAnalystNotes() {
        return (IAnalystNotes)this.selectSingleElement("AnalystNotes", null);
    }

    @Override
    public final IProjectDocumentation getProjectDocumentation() {
        return (IProjectDocumentation)this.selectSingleElement("ProjectDocumentation", null);
    }
}
