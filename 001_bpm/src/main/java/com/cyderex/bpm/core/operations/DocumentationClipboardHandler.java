/*
 * Handles documentation on the clipboard, copying only the language attribute that the analyst
 * note handler defines.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentationClipboardHandler extends
		AbstractTextContainerClipboardHandler {

	private final static List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

	static {
		// Reuses the analyst note handler's descriptor instead of declaring a separate one.
		ATTRIBUTES_TO_COPY.add(AnalystNoteClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY);
	}

	public DocumentationClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}
	
	/**
	 * Returns the shared static list itself, not a copy.
	 */
	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
