/*
 * Clipboard handler base for elements that contain text. Element creation is delegated to the
 * superclass, and then the text of the copied XML element is transferred to the new element.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

import org.dom4j.Element;

public abstract class AbstractTextContainerClipboardHandler extends UnmodifiableWithoutIdClipboardHandler {
	public AbstractTextContainerClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	protected final IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			Class<? extends IMFElement> publicType, String parentId, IMFElement targetElem) {
		IMFElement newElem = super.createElement(copy, clipboardContext, pathToUnit, publicType, parentId, targetElem);
		// Null means the superclass could not create the element, so the text copy is skipped and
		// null is passed back.
		if (newElem != null) {
			copyText(copy, newElem);
		}
		return newElem;
	}

}
