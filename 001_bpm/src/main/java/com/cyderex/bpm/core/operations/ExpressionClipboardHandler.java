/*
 * Text container clipboard handler for expressions. Unlike the default handler, it allows
 * deletion.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;
import java.util.Set;

public class ExpressionClipboardHandler extends AbstractTextContainerClipboardHandler {
	
	public ExpressionClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}
	
	@Override
	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return true;
	}
}
