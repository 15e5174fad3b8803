/*
 * Model element that groups documentation entries, bound to the name "ProjectDocumentation" in the
 * "bpmsignal" namespace. It lists its children by selecting elements named "Documentation", the
 * same name its clipboard handler maps to IDocumentation for pasting.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.bpm.signal.model.IProjectDocumentation;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class ProjectDocumentation
extends BPMSignalElement
implements IProjectDocumentation {
    public static final QName QNAME = ProjectDocumentation.getQName("ProjectDocumentation");
    private static final Class<IProjectDocumentation> PUBLIC_TYPE = IProjectDocumentation.class;

    public ProjectDocumentation(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final Class<IProjectDocumentation> getPublicType() {
        return PUBLIC_TYPE;
    }

    @Override
    public final List<IDocumentation> getDocumentationList() {
        return this.selectElements("Documentation", null);
    }
}
