/*
 * After a pool changes, this brings its lane order and parameter order attributes up to date. It
 * also makes sure the pool owns a Parameters child. All resulting steps are executed before the
 * collected undoable set is returned.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.CreateMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public class PoolPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	public RedoUndoOperations getOperations(IMFElement elem,
			MFPostUpdater updater) {

		RedoUndoOperations operations = new RedoUndoOperations();

		// A null result means the order attribute needs no change, so nothing is merged; the same
		// check applies to the parameter order below.
		RedoUndoOperations updateOrderOperations = getUpdateOrderOperations(
				elem, updater.getRootElement(), "laneOrder", "Lane");
		if (updateOrderOperations != null) {
			operations.addAll(updateOrderOperations);
		}
		updateOrderOperations = getUpdateOrderOperations(elem,
				updater.getRootElement(), "parameterOrder", "Parameters/Parameter");
		if (updateOrderOperations != null) {
			operations.addAll(updateOrderOperations);
		}

		// The Parameters node is created at once, outside the undo set. Only attaching it to the
		// pool is recorded as a redo, with deleting it as the matching undo.
		if(((IPool) elem).getParameters() == null) {
			// Ensure at least one 'Parameters' node
			IMFElement parameters = (IMFElement) new CreateMFOperation(
					IParameters.class, updater.getRootElement().getModelId())
			.execute();
			operations.addRedoOperation(new AddChildMFOperation(parameters,
					elem, null, updater.getRootElement()));
			operations.addUndoOperation(new DeleteMFOperation(parameters,
					updater.getRootElement()));
		}
		
		// Every merged order step and the Parameters attachment run here, in the order they were
		// added.
		operations.executeRedoOperations();

		return operations;
	}

}
