/*
 * Clipboard handler for analyst notes whose only listed attribute to copy is language, labelled
 * "Language" as a general attribute.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalystNoteClipboardHandler extends AbstractTextContainerClipboardHandler {
	
	/**
	 * Filled once in the static block; the same list instance is returned to every caller.
	 */
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	
	public static final IClipboardAttributeDescriptor LANGUAGE_ATTRIBUTE_TO_COPY =
			new ClipboardAttributeDescriptor("language", "Language", ModelDocAttributeType.GENERAL);
	
	static {
		ATTRIBUTES_TO_COPY.add(LANGUAGE_ATTRIBUTE_TO_COPY);
	}

	public AnalystNoteClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
