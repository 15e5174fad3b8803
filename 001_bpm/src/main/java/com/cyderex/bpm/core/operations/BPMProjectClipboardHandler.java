/*
 * Clipboard handler for the project element. It reports the project as a top-level view that may
 * contain other main models. It says the project has no diagram, no name, no default name and no
 * code attribute. It accepts pools and scenarios as child node types. It supplies a documentation
 * sheet only for the standard sheet kind.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.sheets.BPMProjectDocSheet;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class BPMProjectClipboardHandler extends
		UnmodifiableWithoutIdClipboardHandler implements 
		ModelDocSheetProvider {
	public BPMProjectClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

    protected boolean isTopLevelView(IMFElement element) {
        return true;
    }

    public final boolean canContainOtherMainModel() {
        return true;
    }
	
	public boolean hasDiagram() {
		return false;
	}
	
	@Override
	protected boolean hasNameAttribute() {
		return false;
	}
	
	@Override
	protected boolean hasDefaultNameAttribute() {
		return false;
	}
	
	@Override
	protected boolean hasCodeAttribute() {
	    return false;
	}

	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> map) {
        // Only these two types are registered as children, so each is mapped through
        // addChildNodeType.
        addChildNodeType(map, IPool.class);
        addChildNodeType(map, IScenario.class);
	}

    public ModelDocSheet createModelDocSheet(IMFElement model, String id,
            IModelDocContext modelDocContext, DocSheetKind sheetKind) {
        // Any sheet kind other than the standard one gets null, so no sheet is produced for it.
        if (!ModelDocSheet.STANDARD_SHEET_KIND.equals(sheetKind)) {
            return null;
        }
        return new BPMProjectDocSheet(model, id, modelDocContext);
    }

	public boolean showLinksInDiagram(IMFElement element) {
		return false;
	}

	public Collection<? extends IMFElement> getDiagramChildren(IMFElement diagramElem, IMFElement elem) {
		// The result is always empty, which matches hasDiagram returning false and
		// showLinksInDiagram returning false.
		return Collections.emptySet();
	}
}
