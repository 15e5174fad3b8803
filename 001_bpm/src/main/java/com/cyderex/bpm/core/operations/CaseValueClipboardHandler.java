/*
 * Supplies the clipboard rules for case value elements, so that copying one carries only its value
 * attribute. The static descriptor list and child map are built once and shared by every instance,
 * and the getters return them as they are.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaseValueClipboardHandler extends
		AbstractBPMClipboardHandler {

	/**
	 * No entries are put into this map, so case values are copied without child nodes.
	 */
	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	private final static List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

	static {
		// Runs once, when the class loads, before any handler can be asked for its attributes.
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("value",
				"Value", ModelDocAttributeType.GENERAL));
	}

	public CaseValueClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
