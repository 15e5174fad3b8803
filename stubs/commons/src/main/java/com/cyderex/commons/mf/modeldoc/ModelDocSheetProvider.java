// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.IMFElement;

import java.util.Collection;

/** A clipboard handler whose elements get their own documentation sheet. */
public interface ModelDocSheetProvider {
	ModelDocSheet createModelDocSheet(IMFElement model, String id, IModelDocContext modelDocContext, DocSheetKind sheetKind);

	boolean canContainOtherMainModel();

	Collection<? extends IMFElement> getDiagramChildren(IMFElement diagramElem, IMFElement elem);

	boolean hasDiagram();

	boolean showLinksInDiagram(IMFElement element);
}
