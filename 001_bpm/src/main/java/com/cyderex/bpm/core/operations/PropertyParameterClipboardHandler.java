/*
 * Describes how a property parameter is copied to the clipboard. Only two attributes are copied: a
 * property reference and the edit policy. No child node types are declared, so the handler deals
 * with attributes alone. Both collections are static and shared by every instance.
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

public class PropertyParameterClipboardHandler extends
		AbstractBPMClipboardHandler {

	/**
	 * The static block never adds to this map, so getChildNodeTypesMap returns an empty map, not
	 * null.
	 */
	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	static {
		// The property attribute goes through ClipboardUUIDBOPropertiesRefsAttributeDescriptor
		// rather than the plain descriptor.
		ATTRIBUTES_TO_COPY
				.add(new ClipboardUUIDBOPropertiesRefsAttributeDescriptor(
						"property", "Property", false,
						ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("editPolicy",
				"Edit Policy", ModelDocAttributeType.GENERAL));
	}

	public PropertyParameterClipboardHandler(
			Map<java.lang.Class<? extends IMFElement>, IMFClipboardHandler> handlers,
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
