/*
 * Describes how an embedded process element is copied and documented: which child node types and
 * which attribute travel with a copy, and which model-doc sheet renders it. The child-type map and
 * attribute list are static, filled once in the static block and shared by every instance, and the
 * getters hand back those same objects. createModelDocSheet builds a sheet only for the standard
 * sheet kind. The remaining methods give fixed answers about diagrams and containment that do not
 * depend on the element passed in.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.sheets.EmbeddedProcessDocSheet;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedProcessClipboardHandler extends
        UnmodifiableWithoutIdClipboardHandler implements ModelDocSheetProvider {

    /**
     * Keyed by XML node name and insertion-ordered, so group child types come first, then
     * Parameters, then comment types; a key put twice keeps its first position but takes the later
     * class.
     */
    private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();

    private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

    static {
        // ordered parameters
        ATTRIBUTES_TO_COPY
                .add(new ClipboardOrderAttributeDescriptor("parameterOrder", //$NON-NLS-1$
                        "Parameter Order", "Parameters/Parameter", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$ //$NON-NLS-2$

        GroupClipboardHandler.fillChildNodesTypes(CHILD_NODE_TYPES);
        CHILD_NODE_TYPES.put("Parameters", IParameters.class);
        addBPMCommentNodeTypes(CHILD_NODE_TYPES);
    }

    public EmbeddedProcessClipboardHandler(
            Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
            Class<? extends IMFElement> iface) {
        super(clipboardHandlers, iface);
    }

    @Override
    public final Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
        return CHILD_NODE_TYPES;
    }

    @Override
    public final List<IClipboardAttributeDescriptor> getAttributesToCopy() {
        return ATTRIBUTES_TO_COPY;
    }

    /**
     * Any kind other than the standard one yields null, so callers must be ready to get no sheet.
     */
    public ModelDocSheet createModelDocSheet(IMFElement element, String path,
            IModelDocContext context, DocSheetKind kind) {
        if (!ModelDocSheet.STANDARD_SHEET_KIND.equals(kind))
            return null;
        return new EmbeddedProcessDocSheet(element, path, context);
    }

    public String getXPathCondition() {
        return "self::EmbeddedProcess"; //$NON-NLS-1$
    }

    public final boolean canContainOtherMainModel() {
        return true;
    }

    /**
     * Always an empty, immutable set, whatever the arguments.
     */
    public Collection<? extends IMFElement> getDiagramChildren(
            IMFElement diagramElem, IMFElement elem) {
        return Collections.emptySet();
    }

    public boolean hasDiagram() {
        return true;
    }

    public boolean showLinksInDiagram(IMFElement link) {
        return true;
    }
}
