/*
 * Base for clipboard handlers of elements that refuse delete and cut, whose pasted copy is built
 * fresh from the public type rather than from the given type and copy id.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

abstract class UnmodifiableWithoutIdClipboardHandler extends AbstractBPMClipboardHandler {

	public UnmodifiableWithoutIdClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}

	@Override
	protected IMFElement createElement(Element originalElem,
			ClipboardContext context, String unitPath, Class<? extends IMFElement> elemType, String copyId, IMFElement targetElem) {
		// elemType, unitPath and copyId are ignored. The new element takes its type from
		// getPublicType, and only the listed attributes are copied onto it.
		IMFElement elem = createElement(getPublicType(), context);
		if (elem != null) {
			copyAttributes(originalElem, elem, getAttributesToCopy(), 
					context, targetElem);
		}
		return elem;
	}

	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return false;
	}

	public boolean canCut(IMFElement elem, Set<IMFElement> elems) {
		return false;
	}

}
