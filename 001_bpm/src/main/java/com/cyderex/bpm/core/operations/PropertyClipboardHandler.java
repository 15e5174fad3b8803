/*
 * Clipboard handler for properties that copies the inherited attributes plus the value attribute,
 * so a pasted property keeps its value.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class PropertyClipboardHandler extends AbstractBPMClipboardHandler {

	public PropertyClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The superclass descriptors are filled first, and value is appended after them.
		super.fillAttributesToCopy(attributesToCopy);
		// Uses the general attribute type and property group, like the other plain attributes in
		// these handlers.
		attributesToCopy.add(new ClipboardAttributeDescriptor("value", "Value", ModelDocAttributeType.GENERAL,
				MFCommonPropertyGroup.GENERAL));
	}
}
