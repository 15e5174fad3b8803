/*
 * Fallback clipboard handler, created with a null public type. It refuses both delete and cut for
 * any element and selection.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;
import java.util.Set;

public class DefaultBPMElementClipboardHandler extends AbstractBPMClipboardHandler {

	public DefaultBPMElementClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers) {
		super(handlers, null);
	}

	/**
	 * The answer is false whatever the selection, so elements handled here cannot be deleted
	 * through the clipboard.
	 */
	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return false;
	}

    public boolean canCut(IMFElement elem, Set<IMFElement> elems) {
        return false;
    }
}
