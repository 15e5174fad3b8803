/*
 * Copies intermediate conditional catching events with all inherited event attributes plus the
 * polling frequency.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class IntermediateCatchingConditionalClipboardHandler extends AbstractEventClipboardHandler {

	public IntermediateCatchingConditionalClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The super call keeps the inherited event attributes; without it, only the polling
		// frequency would be copied.
		super.fillAttributesToCopy(attributesToCopy);
		attributesToCopy.add( POLLING_FREQUENCY_PROPERTY );
	}
}
