/*
 * Clipboard handler for catching compensation events. It copies everything the base event handler
 * copies, plus the activity status.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class CatchingCompensationClipboardHandler extends AbstractEventClipboardHandler {

	public CatchingCompensationClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> list) {
		// The inherited descriptors are filled first, so the activity status is appended after
		// them.
		super.fillAttributesToCopy(list);
		list.add(ACTIVITY_STATUS_PROPERTY);
	}

}
