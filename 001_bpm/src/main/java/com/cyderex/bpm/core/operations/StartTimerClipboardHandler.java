/*
 * Registers trigger elements as the child node type for start timer events, on top of the
 * inherited event clipboard handling.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.ITrigger;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

public class StartTimerClipboardHandler extends AbstractEventClipboardHandler {
	
	public StartTimerClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}

	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> typesByTagMap) {
		// Only ITrigger is added here, and the superclass version of this method is not called.
		addChildNodeType(typesByTagMap, ITrigger.class);
	}
}
