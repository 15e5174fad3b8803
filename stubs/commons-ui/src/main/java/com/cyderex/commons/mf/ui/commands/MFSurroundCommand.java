// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts elements into a new element (or another parent). So far only the operations its subclasses add
 * to while fixing the references of the elements moved; the surround itself is not written yet.
 */
public abstract class MFSurroundCommand extends AbstractMFCommand {
	/** Operations added to the move: to redo in order, to undo (the first undoes last). */
	public static class SurroundOperations {
		public final List<IMFOperation> redoPasteOp = new ArrayList<IMFOperation>();
		public final List<IMFOperation> undoPasteOp = new ArrayList<IMFOperation>();
	}

	protected MFSurroundCommand(IMFElement elem) {
		super(elem);
	}
}
