/*
 * After a message end event changes, gathers the coupling parameter and case value checks into one
 * undoable operation list, runs its redo steps and returns it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Message End Event post-update strategy.
 * 
 */
public final class EndMessagePostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	/**
	 * {@inheritDoc}.
	 */
	public RedoUndoOperations getOperations(IMFElement elem, MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		// Post checks on parameters and case values of the process coupling.
		RedoUndoOperations updateSubprocessCouplingOperations = checkCouplingParameterOperations((IBPMElement) elem, updater.getRootElement());
		if (updateSubprocessCouplingOperations != null) {
			operations.addAll(updateSubprocessCouplingOperations);
		}		
		// Redo steps run before returning, so the model already reflects the checks when the
		// caller receives the list.
		operations.executeRedoOperations();
		return operations;
	}
}
