/*
 * Prepares a flow connector's removal by queuing each enabled measurement attached to it for
 * deletion, then queuing the project's scenario list for a post-update.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class FlowConnectorUpdateStrategy extends AbstractBPMUpdateStrategy {

	/**
	 * Measurements that MeasurementUpdateStrategy.isEnable rejects are left untouched. A connector
	 * outside any BPM project skips the scenario update.
	 */
	public void aboutToDelete( IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo ) {
		IFlowConnector flowConnector = (IFlowConnector) elem;
		for (IMeasurement ms : flowConnector.getMeasurementList()) {
			if(MeasurementUpdateStrategy.isEnable(ms)){
				updater.prepareToDelete(ms, getClass(), debugInfo);
			}
		}

		IBPMProject bpmProject = flowConnector.getBPMProject();
		if (bpmProject == null)
			return;

		updater.prepareToPostUpdate(bpmProject.getScenarioList(), getClass(), debugInfo);
	}

	
}
