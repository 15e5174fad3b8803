/*
 * Clipboard handler for the signal element. It copies a UUID attribute and an order attribute,
 * accepts "Parameter" children plus the shared BPM comment node types, and supplies a
 * documentation sheet. From its parent it inherits the ban on delete and cut and the creation of
 * elements of its own public type. It replaces the parent's empty child map with its own. It
 * reports itself as a top-level view that can contain another main model, yet it has no diagram,
 * no diagram children and no links.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.bpm.signal.core.modeldoc.sheets.SignalDocSheet;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignalClipboardHandler
extends UnmodifiableWithoutIdClipboardHandler
implements ModelDocSheetProvider {
    private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<>();
    private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<>();
    /**
     * Copies the "uuid" attribute, labelled "UUID", as a general property.
     */
    public static final IClipboardAttributeDescriptor UUID_ATTRIBUTE_TO_COPY = new ClipboardAttributeDescriptor("uuid", "UUID", ModelDocAttributeType.GENERAL, GENERAL_PROPERTY_TYPE);

    public SignalClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers, Class<? extends IMFElement> publicType) {
        super(clipboardHandlers, publicType);
    }

    protected boolean isTopLevelView(IMFElement elem) {
        return true;
    }

    /**
     * Replaces the parent's empty map, so Parameter and comment children can be pasted under a
     * signal.
     */
    @Override
    public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
        return CHILD_NODE_TYPES;
    }

    @Override
    public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
        return ATTRIBUTES_TO_COPY;
    }

    @Override
    public ModelDocSheet createModelDocSheet(IMFElement elem, String resourceId, IModelDocContext modelDocContext, DocSheetKind kind) {
        // Only the standard sheet kind gets a SignalDocSheet. Any other kind, including null,
        // yields null.
        if (!ModelDocSheet.STANDARD_SHEET_KIND.equals(kind)) {
            return null;
        }
        return new SignalDocSheet(elem, resourceId, modelDocContext);
    }

    public final boolean canContainOtherMainModel() {
        return true;
    }

    public Collection<? extends IMFElement> getDiagramChildren(IMFElement diagram, IMFElement parent) {
        return Collections.emptySet();
    }

    public boolean hasDiagram() {
        return false;
    }

    public boolean showLinksInDiagram(IMFElement diagram) {
        return false;
    }

    static {
        // UUID goes first and order second, and the list keeps that order when attributes are
        // copied.
        ATTRIBUTES_TO_COPY.add(UUID_ATTRIBUTE_TO_COPY);
        ATTRIBUTES_TO_COPY.add(new ClipboardOrderAttributeDescriptor("order", "Order", "Role", ModelDocAttributeType.GENERAL, GENERAL_PROPERTY_TYPE));
        CHILD_NODE_TYPES.put("Parameter", IParameter.class);
        // The shared comment child types are added after "Parameter", and the LinkedHashMap keeps
        // them in that order.
        AbstractBPMSignalClipboardHandler.addBPMCommentNodeTypes(CHILD_NODE_TYPES);
    }
}
