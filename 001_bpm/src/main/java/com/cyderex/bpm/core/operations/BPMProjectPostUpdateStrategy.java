/*
 * Post-update strategy for a project that recomputes its poolOrder attribute against its Pool
 * children and applies the change at once.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public class BPMProjectPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	@Override
	public RedoUndoOperations getOperations(IMFElement elem, MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations(); 
		RedoUndoOperations updateOrderOperations = getUpdateOrderOperations(elem, updater.getRootElement(), "poolOrder","Pool");
		// Only a changed order yields operations; they are executed here and returned so the
		// change can be undone.
		if (updateOrderOperations != null)
			operations.addAll(updateOrderOperations);
		operations.executeRedoOperations();
		return operations;
	}
	
}
