/*
 * Model element for one documentation entry: a localized comment bound to the name "Documentation"
 * in the "bpmsignal" namespace. Its public type IDocumentation routes clipboard work to the
 * documentation handler.
 */
package com.cyderex.bpm.signal.internal.model;

import com.cyderex.bpm.signal.model.IDocumentation;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Documentation
extends LocalizedComment
implements IDocumentation {
    public static final QName QNAME = Documentation.getQName("Documentation");
    private static final Class<IDocumentation> PUBLIC_TYPE = IDocumentation.class;

    public Documentation(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final Class<IDocumentation> getPublicType() {
        return PUBLIC_TYPE;
    }
}
