/*
 * Event clipboard handler that copies the inherited event attributes plus the polling frequency.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class StartConditionalClipboardHandler extends AbstractEventClipboardHandler {

	public StartConditionalClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		super.fillAttributesToCopy(attributesToCopy);
		// Polling frequency is appended after the superclass descriptors, through the shared
		// inherited constant.
		attributesToCopy.add(POLLING_FREQUENCY_PROPERTY);
	}
}
