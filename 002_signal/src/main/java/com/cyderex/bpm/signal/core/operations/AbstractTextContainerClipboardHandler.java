package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

import org.dom4j.Element;

/**
 * A specialized version of the {@link UnmodifiableWithoutIdClipboardHandler} for
 * text container elements like the analyst notes or documentation, which also
 * copies the text of the element.
 * 
 */
public abstract class AbstractTextContainerClipboardHandler extends UnmodifiableWithoutIdClipboardHandler {

	/**
	 * Constructor
	 * 
	 * @param clipboardHandlers
	 *            the registered clipboard handlers
	 * @param publicType
	 *            may be null
	 */
	public AbstractTextContainerClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
			Class<? extends IMFElement> publicType) {
		super(clipboardHandlers, publicType);
	}

	/**
	 * Final so subclasses cannot skip the text copy. Text is copied only when the base class
	 * created an element; null is passed through.
	 */
	@Override
	protected final IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			Class<? extends IMFElement> publicType, String parentId, IMFElement targetElem) {
		IMFElement newElem = super.createElement(copy, clipboardContext, pathToUnit, publicType, parentId, targetElem);
		if (newElem != null) {
			copyText(copy, newElem);
		}
		return newElem;
	}

}
