/*
 * Package-private base for event clipboard handlers. Events reuse all activity clipboard
 * behaviour, including the activity doc sheet and the flow-connector diagram children.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

abstract class AbstractEventClipboardHandler extends ActivityClipboardHandler {
	
	public AbstractEventClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}	

}
