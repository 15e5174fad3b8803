/*
 * Clipboard handler for the analyst notes container. Its only child node type is IAnalystNote, and
 * it refuses deletion. Its createElement builds a bare element of the requested type and copies
 * the configured attributes onto it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class AnalystNotesClipboardHandler extends AbstractBPMClipboardHandler {

	public AnalystNotesClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> map) {
		addChildNodeType(map, IAnalystNote.class);
	}

	@Override
	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		// Always false whatever the selection, so this handler never allows the container to be
		// deleted.
		return false;
	}

	@Override
	protected IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			Class<? extends IMFElement> publicType, String parentId, IMFElement targetElem) {

		// Calls the two-argument factory rather than super.createElement, so the new element gets
		// only the attributes listed by getAttributesToCopy().
		IMFElement newElem = createElement(publicType, clipboardContext);
		if (newElem != null)
			copyAttributes(copy, newElem, getAttributesToCopy(), clipboardContext, targetElem);
		// A failed creation is reported on standard output, and null is returned to the caller.
		if (newElem == null)
			System.out.println(String.format("%s.createElement cannot create element for publicType='%s'", getClass()
					.getSimpleName(), publicType));

		return newElem;
	}

}
