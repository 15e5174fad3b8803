/*
 * Base for handlers whose elements can be neither deleted nor cut and, unless a subclass overrides
 * it, have no pasteable children. Pasting always builds a fresh element of the handler's own
 * public type, whatever type the source declares, and then copies the subclass's chosen attributes
 * onto it. If creation gives null, nothing is copied and null is returned.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public abstract class UnmodifiableWithoutIdClipboardHandler
extends AbstractBPMSignalClipboardHandler {
    public UnmodifiableWithoutIdClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers, Class<? extends IMFElement> publicType) {
        super(clipboardHandlers, publicType);
    }

    protected IMFElement createElement(Element source, ClipboardContext clipboardContext, String unitPath, Class<? extends IMFElement> sourcePublicType, String targetId, IMFElement target) {
        // Always creates an element of this handler's own public type
        IMFElement elem = this.createElement(this.getPublicType(), clipboardContext);
        if (elem != null) {
            this.copyAttributes(source, elem, this.getAttributesToCopy(), clipboardContext, target);
        }
        return elem;
    }

    public boolean canDelete(IMFElement element, Set<IMFElement> elements) {
        return false;
    }

    public boolean canCut(IMFElement element, Set<IMFElement> elements) {
        return false;
    }

    /**
     * SignalClipboardHandler overrides this to allow children.
     */
    public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
        return Collections.EMPTY_MAP;
    }
}
