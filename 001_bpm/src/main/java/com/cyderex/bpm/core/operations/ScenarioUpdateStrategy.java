/*
 * Adding a scenario, changing any of its attributes or deleting it queues a post-update of the
 * project's scenario list rather than of the scenario alone. All three callbacks go through one
 * private helper.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class ScenarioUpdateStrategy extends AbstractBPMUpdateStrategy {

	public void added(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		prepareToPostUpdateAllScenarios(elem, updater, debugInfo);
	}

	@Override
	public void aboutToSetAttribute(IMFElement elem, String attr, String value, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo) {
		prepareToPostUpdateAllScenarios(elem, updater, debugInfo);
	}

	public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		prepareToPostUpdateAllScenarios(elem, updater, debugInfo);
	}

	private final void prepareToPostUpdateAllScenarios(IMFElement elem, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// The element is cast to a scenario only to reach its BPM project; the attribute name and
		// value play no part.
		IScenario scenario = (IScenario) elem;
		updater.prepareToPostUpdate(scenario.getBPMProject().getScenarioList(), this.getClass(), debugInfo);
	}
}
