/*
 * Clipboard handler for executable activities. It copies everything an activity handler copies,
 * plus the execution property.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public final class ExecutableElementClipboardHandler extends ActivityClipboardHandler {

	public ExecutableElementClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> list) {
		// The activity descriptors are filled first, then the execution property is added.
		super.fillAttributesToCopy(list);
		list.add(EXECUTION_PROPERTY);
	}

}
