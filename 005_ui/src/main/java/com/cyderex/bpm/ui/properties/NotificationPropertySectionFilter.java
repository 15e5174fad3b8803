/*
 * Decides whether a properties section applies to a selected element: a flow connector qualifies
 * only when its target is a user task, not a start event, lying in another lane, and a lane always
 * qualifies. A connector without a target falls through to the lane check.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public class NotificationPropertySectionFilter extends
		BPMBulkPropertySectionFilter {
	@Override
	public boolean evaluateModel(IMFElement model, ISectionDescriptor descriptor) {
		if(model instanceof IFlowConnector) {
			IFlowConnector flowConnector = (IFlowConnector) model;
			IBPMElement target = flowConnector.getTargetBPMNode();
			if(target!=null) {
				// Lanes are compared by reference, so the target must belong to a different lane
				// object than the connector.
				if (target instanceof IUserTask && !(target instanceof IStartEvent) && flowConnector.getLane()!=target.getLane()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return model instanceof ILane;
	}
}
