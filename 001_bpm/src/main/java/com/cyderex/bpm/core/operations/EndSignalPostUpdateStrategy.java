/*
 * Post-update step for a signal end event that queues no operations of its own: it creates an
 * empty list, runs its redo steps and returns it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Signal End Event post-update strategy.
 *
 */
public final class EndSignalPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {
	
	/**
	 * {@inheritDoc}.
	 */
	public RedoUndoOperations getOperations(IMFElement elem, MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		operations.executeRedoOperations();
		return operations;
	}
}
