/*
 * Handles pool deletion and addition by queueing its related elements: lanes and both incoming and
 * outgoing message flows are marked for deletion with the pool. In both cases the parent is queued
 * for a post-update.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class PoolUpdateStrategy extends AbstractBPMUpdateStrategy {

	@Override
	public void aboutToDelete(IMFElement elem, MFUpdater updater) {
		IPool pool = (IPool) elem;
		updater.prepareToDelete(pool.getLaneList());
		updater.prepareToDelete(pool.getIncomingMessageFlowList());
		updater.prepareToDelete(pool.getOutgoingMessageFlowList());
		// The parent is queued so that its own post-update runs after the pool is removed.
		updater.prepareToPostUpdate(elem.getParentElement());
	}
	
	@Override
	public void added(IMFElement elem, MFUpdater updater) {
		updater.prepareToPostUpdate(elem.getParentElement());
	}

}
