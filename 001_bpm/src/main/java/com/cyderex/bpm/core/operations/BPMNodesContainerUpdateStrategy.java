/*
 * Update strategy for containers of groups and BPM nodes. Before such a container is deleted, it
 * queues its groups and nodes for deletion. When the container is a lane, it queues the lane's
 * parent for a post-update both when the lane is added and when it is deleted.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.ILane;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class BPMNodesContainerUpdateStrategy<T> extends AbstractBPMUpdateStrategy {

	public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// The cast throws ClassCastException if this strategy is given an element that is not an
		// IBPMNodesContainer.
		final IBPMNodesContainer container = (IBPMNodesContainer) elem;
		updater.prepareToDelete(container.getGroupList(), getClass(), debugInfo);
		updater.prepareToDelete(container.getBPMNodeList(), getClass(), debugInfo);
		if (elem instanceof ILane) {
			// The parent is post-updated so that its lane order can be recomputed. For a pool,
			// BPMElementPostUpdateStrategy fixes laneOrder.
			updater.prepareToPostUpdate(elem.getParentElement(), getClass(), debugInfo);
		}
	}
	
	public void added(IMFElement elem, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo) {
		if (elem instanceof ILane) {
			updater.prepareToPostUpdate(elem.getParentElement(), getClass(), debugInfo);
		}
	}
}
