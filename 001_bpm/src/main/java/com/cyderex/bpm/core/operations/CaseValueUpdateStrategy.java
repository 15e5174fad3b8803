/*
 * Before a case value is deleted, marks the outgoing flow connectors of every exclusive and
 * inclusive gateway in the owning pool for a post-update pass.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.ICaseValue;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

import java.util.HashSet;
import java.util.Set;

public class CaseValueUpdateStrategy extends AbstractBPMUpdateStrategy {

	@Override
	public void aboutToDelete(IMFElement elem, MFUpdater updater) {
		// Precondition: the element is an ICaseValue whose parent is an IParameter; any other
		// shape fails on one of the casts.
		ICaseValue element = (ICaseValue) elem;
		IParameter param = (IParameter) element.getParentElement();
		IPool pool = param.getPool();
		// A set merges the two query results, so a node returned by both queries queues its
		// connectors only once.
		@SuppressWarnings("unchecked")
		Set<IMFElement> elements = new HashSet<IMFElement>(
				pool.getElementsByQName("ExclusiveGateway"));
		elements.addAll(pool.getElementsByQName("InclusiveGateway"));
		for (IMFElement node : elements) {
			for (IFlowConnector flowConnector : ((IBPMNode) node)
					.getOutgoingFlowConnectorList()) {
				// Only queues the connector; the post-update itself runs later through the
				// updater.
				updater.prepareToPostUpdate(flowConnector);
			}
		}
	}

}
