/*
 * Clipboard handling for text annotations, which recreates the element through the inherited logic
 * and then carries over its text from the copied XML element.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

import org.dom4j.Element;

public class TextAnnotationClipboardHandler extends AbstractBPMClipboardHandler {
	public TextAnnotationClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}
	
	@Override
	protected final IMFElement createElement(Element originalElem, ClipboardContext context, String unitPath, Class<? extends IMFElement> elemType, String copyId, IMFElement targetElem) {
		IMFElement elem = super.createElement(originalElem, context, unitPath, elemType, copyId, targetElem);
		// A null result from the superclass is passed through untouched, so text is only copied
		// onto an element that was actually created.
		if (elem != null) {
			copyText(originalElem, elem);
		}
		return elem;
	}
	
}
