/*
 * After a scenario changes, this removes from its space-separated flows attribute every id that no
 * longer resolves to a flow connector. The static helper builds the undoable change, and
 * getOperations executes it and returns it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ScenarioPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	public RedoUndoOperations getOperations(IMFElement elem,
			MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		// The helper returns null when nothing changes, so both the null check and the isEmpty
		// check guard the execution.
		RedoUndoOperations fixOp = getOperationsRemovingInvalidFlows((IScenario) elem);
		if(fixOp != null && !fixOp.isEmpty()) {
			fixOp.executeRedoOperations();
			operations.addAll(fixOp);
		}
		return operations;
	}

	/**
	 * Keeps, in their original order, only the ids that getElementById resolves to an
	 * IFlowConnector. For example, "f1 x f2", where x is not a connector, becomes "f1 f2".
	 */
	public static final RedoUndoOperations getOperationsRemovingInvalidFlows(IScenario scenario) {
		RedoUndoOperations operations = new RedoUndoOperations();
		String oldValue = scenario.valueOf("@flows");
		List<String> ids = new ArrayList<String>();
		for (String id : StringUtils.split(oldValue)) {
			if(scenario.getElementById(id) instanceof IFlowConnector) {
				ids.add(id);
			}
		}
		String newValue = StringUtils.join(ids, ' ');
		// Any difference counts, including spacing: "f1  f2" joins back as "f1 f2", which does not
		// match, so the attribute is rewritten even though no id was dropped.
		if(oldValue.equals(newValue)) {
			return null;
		}
		operations.addRedoOperation(new SetAttributeMFOperation(scenario, "flows", 
				newValue, scenario.getRootElement()));
		// The undo restores the exact old string, including any ids that were dropped.
		operations.addUndoOperation(new SetAttributeMFOperation(scenario, "flows", 
				oldValue, scenario.getRootElement()));
		return operations;
	}
}
