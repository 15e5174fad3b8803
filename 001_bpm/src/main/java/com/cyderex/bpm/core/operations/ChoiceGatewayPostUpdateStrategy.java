/*
 * After a choice gateway changes, builds one undoable batch that brings its dependent attributes
 * back in line. Pool input/output parameter checks, ordering parameter checks and activity
 * parameter updates are collected in that order, each applied before the next one is computed.
 * Finally, parameter ids that no longer resolve to a parameter are dropped from the parameters
 * attribute.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IParameter;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChoiceGatewayPostUpdateStrategy extends
		AbstractBPMPostUpdateStrategy {

	public RedoUndoOperations getOperations(IMFElement elem,
			MFPostUpdater updater) {
		// Collects every change made here, so the caller can undo the whole post-update as one
		// unit.
		RedoUndoOperations operations = new RedoUndoOperations();
		
		RedoUndoOperations updateParameterOperations = checkPoolInputOutputParameterOperations(
				elem, updater.getRootElement());
		if (updateParameterOperations != null) {
			operations.addAll(updateParameterOperations);
		}
		// Applies the changes gathered so far, so the ordering check reads the model after the
		// pool parameter update.
		operations.executeRedoOperations();
		updateParameterOperations = checkOrderingParameterOperations(elem,
				updater.getRootElement());
		if (updateParameterOperations != null) {
			operations.addAll(updateParameterOperations);
		}
		operations.executeRedoOperations();
		// Activity parameter updates are computed only after both checks above have been applied.
		RedoUndoOperations updateActivityParameterOperations = TaskPostUpdateStrategy
				.getActivityParameterOperations(elem);
		if (updateActivityParameterOperations != null
				&& !updateActivityParameterOperations.isEmpty()) {
			operations.addAll(updateActivityParameterOperations);
			updateActivityParameterOperations.executeRedoOperations();
		}

		// Worked case: "p1 p9", where only p1 resolves to an IParameter, gives newValues [p1] and
		// newValue "p1".
		String oldValue = elem.valueOf("@parameters");
		List<String> newValues = new ArrayList<String>();
		for (String idRef : StringUtils.split(oldValue)) {
			if (elem.getElementById(idRef) instanceof IParameter) {
				newValues.add(idRef);
			}
		}
		String newValue = StringUtils.join(newValues, ' ');
		// No operation is added when every id is still valid, so an unchanged gateway adds nothing
		// here.
		if (!oldValue.equals(newValue)) {
			RedoUndoOperations removeInvalidParameters = new RedoUndoOperations();
			removeInvalidParameters.addRedoOperation(new SetAttributeMFOperation(
					elem, "parameters", newValue, elem.getRootElement()));
			// The undo step writes back the original string, including the ids that were dropped.
			removeInvalidParameters.addUndoOperation(new SetAttributeMFOperation(
					elem, "parameters", oldValue, elem.getRootElement()));
			operations.addAll(removeInvalidParameters);
			removeInvalidParameters.executeRedoOperations();
		}

		return operations;
	}
}
