/*
 * Common base of every element in the "bpmsignal" model. Its static initializer builds one map
 * from public type to clipboard handler, passes that same map to each handler, and registers it
 * under "bpmsignal". getClipboardHandler looks up an element's public type in that map and falls
 * back to a default handler when the type has no entry. All subclasses share one XPath cache, and
 * getQName places their element names in the "bpmsignal" namespace.
 */
package com.cyderex.bpm.signal.internal.model;

import com.google.common.collect.Maps;
import com.cyderex.bpm.signal.core.operations.AnalystNoteClipboardHandler;
import com.cyderex.bpm.signal.core.operations.AnalystNotesClipboardHandler;
import com.cyderex.bpm.signal.core.operations.DefaultBPMSignalElementClipboardHandler;
import com.cyderex.bpm.signal.core.operations.DocumentationClipboardHandler;
import com.cyderex.bpm.signal.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.signal.core.operations.ProjectDocumentationClipboardHandler;
import com.cyderex.bpm.signal.core.operations.SignalClipboardHandler;
import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.XPath;

abstract class BPMSignalElement
extends MFElement
implements IBPMSignalElement {
    /**
     * Static, so every instance of every subclass shares this cache; it is exposed to the
     * superclass through getXPathCache.
     */
    private static final Map<String, XPath> XPATH_CACHE = Maps.newHashMap();
    private static final Map<Class<? extends IMFElement>, IMFClipboardHandler> CLIPBOARD_HANDLERS = Maps.newHashMap();
    /**
     * Field initializers run in textual order before the static block, so this handler is created
     * with the same map object while that map is still empty.
     */
    private static final IMFClipboardHandler DEFAULT_CLIPBOARD_HANDLER = new DefaultBPMSignalElementClipboardHandler(CLIPBOARD_HANDLERS);

    public BPMSignalElement(Element elem, String modelId) {
        super(elem, modelId);
    }

    protected static final QName getQName(String elementName) {
        return MFElementHelper.getQName(elementName, "bpmsignal");
    }

    protected final Map<String, XPath> getXPathCache() {
        return XPATH_CACHE;
    }

    @Override
    public final IMFClipboardHandler getClipboardHandler() {
        // Dispatches on the concrete element's public type. For example, a Parameter reports
        // IParameter and gets the ParameterClipboardHandler.
        return this.getClipboardHandler(this.getPublicType());
    }

    /**
     * A type with no entry, such as IBPMSignalElement itself, or a null type (HashMap.get returns
     * null for it), gets the default handler.
     */
    public IMFClipboardHandler getClipboardHandler(Class<? extends IMFElement> publicType) {
        IMFClipboardHandler h = CLIPBOARD_HANDLERS.get(publicType);
        if (h != null) {
            return h;
        }
        return DEFAULT_CLIPBOARD_HANDLER;
    }

    @Override
    public final ISignal getSignal() {
        // Selects "Signal" by an absolute path from the document root, so every element in the
        // same document reaches the same signal. The result is cast without a type check.
        return (ISignal)this.selectSingleElement("/Signal", null);
    }

    // Registers the clipboard handler of each element type of the "bpmsignal" model
    static {
        CLIPBOARD_HANDLERS.put(ISignal.class, new SignalClipboardHandler(CLIPBOARD_HANDLERS, ISignal.class));
        CLIPBOARD_HANDLERS.put(IParameter.class, new ParameterClipboardHandler(CLIPBOARD_HANDLERS, IParameter.class));
        CLIPBOARD_HANDLERS.put(IAnalystNotes.class, new AnalystNotesClipboardHandler(CLIPBOARD_HANDLERS, IAnalystNotes.class));
        CLIPBOARD_HANDLERS.put(IProjectDocumentation.class, new ProjectDocumentationClipboardHandler(CLIPBOARD_HANDLERS, IProjectDocumentation.class));
        CLIPBOARD_HANDLERS.put(IAnalystNote.class, new AnalystNoteClipboardHandler(CLIPBOARD_HANDLERS, IAnalystNote.class));
        CLIPBOARD_HANDLERS.put(IDocumentation.class, new DocumentationClipboardHandler(CLIPBOARD_HANDLERS, IDocumentation.class));
        // Registration runs after all six handlers are in the map.
        MFRegistry.registerClipboardHandlers("bpmsignal", CLIPBOARD_HANDLERS);
    }
}
