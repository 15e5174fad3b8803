/*
 * Update strategy for BPM nodes that, before a node is deleted, also hands its attached flow
 * connectors to the updater for deletion.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITargetFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public abstract class AbstractBPMNodeUpdateStrategy extends AbstractBPMUpdateStrategy {

	@Override
	public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// The unchecked cast throws ClassCastException for any element that is not an IBPMNode.
		IBPMNode node = (IBPMNode) elem;
		if (node instanceof ITargetFlowConnector) {
			updater.prepareToDelete(((ITargetFlowConnector) node).getIncomingFlowConnectorList(), getClass(),
					debugInfo);
		}
		// The two checks are independent, so a node that is both a source and a target has both
		// its incoming and outgoing connectors queued.
		if (node instanceof ISourceFlowConnector) {
			updater.prepareToDelete(((ISourceFlowConnector) node).getOutgoingFlowConnectorList(), getClass(),
				debugInfo);
		}
	}
	
}
