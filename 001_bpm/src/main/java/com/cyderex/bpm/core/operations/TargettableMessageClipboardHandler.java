/*
 * Clipboard handling for events that target a message: it copies the attributes the event handler
 * copies, plus the target message property.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class TargettableMessageClipboardHandler extends AbstractEventClipboardHandler {
	public TargettableMessageClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> descriptors) {
		// The super call runs first, so the target message descriptor ends up last in the list.
		super.fillAttributesToCopy(descriptors);
		descriptors.add(TARGET_MESSAGE_PROPERTY);
	}
}
