/*
 * Clipboard handler for BPM elements that need nothing beyond the inherited copy and paste
 * behaviour; it only passes its handler map and element class to the superclass.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

public class GenericBPMElementClipboardHandler extends
		AbstractBPMClipboardHandler {

	public GenericBPMElementClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass );
	}

}
