/*
 * After a subprocess element changes, builds the operations that update its coupling parameters
 * against the updater's root element, runs them, and returns them so they can be undone.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class SubprocessPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {
	
	@Override
	public RedoUndoOperations getOperations(final IMFElement elem, final MFPostUpdater updater) {
		final RedoUndoOperations operations = new RedoUndoOperations();

		// Update subprocess coupling parameters if necessary
		final RedoUndoOperations updateSubprocessCouplingOperations = checkCouplingParameterOperations(
				(IBPMElement) elem, updater.getRootElement());
		// A null result means no coupling change is needed, so the list stays empty.
		if (updateSubprocessCouplingOperations != null) {
			operations.addAll(updateSubprocessCouplingOperations);
		}

		// The operations are run here, so the caller receives operations that have already been
		// applied.
		operations.executeRedoOperations();
		return operations;
	}
}
