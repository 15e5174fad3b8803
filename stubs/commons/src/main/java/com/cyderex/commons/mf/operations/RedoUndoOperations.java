// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations that carry out a change (redo, in order) and take it back (undo, kept in the order
 * to execute them: an undo operation added later runs first).
 */
public class RedoUndoOperations {
	private final List<IMFOperation> redoOperations = new ArrayList<IMFOperation>();
	private final List<IMFOperation> undoOperations = new ArrayList<IMFOperation>();

	public void addRedoOperation(IMFOperation op) {
		redoOperations.add(op);
	}

	public void addUndoOperation(IMFOperation op) {
		undoOperations.add(0, op);
	}

	public void addAll(RedoUndoOperations other) {
		if (other != null) {
			redoOperations.addAll(other.redoOperations);
			undoOperations.addAll(0, other.undoOperations);
		}
	}

	public List<IMFOperation> getRedoOperations() {
		return redoOperations;
	}

	public List<IMFOperation> getUndoOperations() {
		return undoOperations;
	}

	public boolean isEmpty() {
		return redoOperations.isEmpty() && undoOperations.isEmpty();
	}

	public void executeRedoOperations() {
		for (IMFOperation op : new ArrayList<IMFOperation>(redoOperations)) {
			op.execute();
		}
	}

	public void executeUndoOperations() {
		for (IMFOperation op : new ArrayList<IMFOperation>(undoOperations)) {
			op.execute();
		}
	}
}
