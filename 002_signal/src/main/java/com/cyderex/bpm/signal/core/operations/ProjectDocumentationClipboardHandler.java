/*
 * Clipboard handler for project documentation elements. It maps the child name "Documentation" to
 * IDocumentation, so pasted children of that name become documentation entries. Its attribute list
 * stays empty. createElement builds the new element from the public type carried by the pasted
 * source, not from this handler's own type, and then copies attributes onto it. Deletion is always
 * refused.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class ProjectDocumentationClipboardHandler
extends AbstractBPMSignalClipboardHandler {
    /**
     * Filled once, by the static initializer below; LinkedHashMap keeps insertion order.
     */
    private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<>();
    /**
     * Nothing in this class adds to this list, so copyAttributes receives it empty.
     */
    private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<>();

    public ProjectDocumentationClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers, Class<? extends IMFElement> publicType) {
        super(clipboardHandlers, publicType);
    }

    public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
        return CHILD_NODE_TYPES;
    }

    @Override
    public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
        return ATTRIBUTES_TO_COPY;
    }

    public boolean canDelete(IMFElement element, Set<IMFElement> elements) {
        return false;
    }

    protected IMFElement createElement(Element source, ClipboardContext clipboardContext, String unitPath, Class<? extends IMFElement> sourcePublicType, String targetId, IMFElement target) {
        IMFElement elem = this.createElement(sourcePublicType, clipboardContext);
        if (elem != null) {
            this.copyAttributes(source, elem, this.getAttributesToCopy(), clipboardContext, target);
        }
        // When creation gives null, a message naming this handler and the requested public type
        // goes to standard output, and null is returned to the caller.
        if (elem == null) {
            System.out.println(new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append(".createElement cannot create element for publicType='").append(sourcePublicType).append("'").toString());
        }
        return elem;
    }

    static {
        CHILD_NODE_TYPES.put("Documentation", IDocumentation.class);
    }
}
