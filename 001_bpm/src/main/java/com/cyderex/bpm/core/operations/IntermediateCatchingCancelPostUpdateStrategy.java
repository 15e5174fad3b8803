/*
 * Builds the undoable operations that delete the element's XY coordinates, applies them
 * immediately, and returns them to the caller.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class IntermediateCatchingCancelPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {


	public RedoUndoOperations getOperations(IMFElement elem,
			MFPostUpdater postpdater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		// The cast requires an IBPMElement; any other element throws ClassCastException.
		RedoUndoOperations updateXYcoordinatesOperations = deleteXYcoordinatesOperations(
				(IBPMElement) elem, postpdater.getRootElement());
		// A null result adds nothing, leaving an empty list.
		if (updateXYcoordinatesOperations != null) {
			operations.addAll(updateXYcoordinatesOperations);
		}

		operations.executeRedoOperations();

		return operations;
	}

	

}
