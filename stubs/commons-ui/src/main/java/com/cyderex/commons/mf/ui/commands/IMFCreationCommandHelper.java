// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/** Creates an element as part of another command (e.g. the target of a new connector). */
public interface IMFCreationCommandHelper {
	/** Creates and adds the element, recording into the operations; returns the new element. */
	IMFElement executeCreation(IMFElement parent, IMFElement nextSibling, String orderAttrName,
			RedoUndoOperations operations);
}
