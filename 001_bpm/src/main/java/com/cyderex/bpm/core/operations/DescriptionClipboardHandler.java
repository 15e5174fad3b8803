/*
 * Text container clipboard handler that adds nothing to its base class.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

public class DescriptionClipboardHandler extends AbstractTextContainerClipboardHandler {

	public DescriptionClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}
}
