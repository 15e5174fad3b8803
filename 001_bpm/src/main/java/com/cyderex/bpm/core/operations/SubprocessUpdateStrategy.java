/*
 * Update strategy for subprocess nodes that reacts to a change of the process attribute.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class SubprocessUpdateStrategy extends AbstractBPMNodeUpdateStrategy {
	@Override
	public void aboutToSetAttribute(IMFElement elem, String attrName, String attrValue, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// Only a process change queues the incoming flow connectors for a post-update by this
		// class, and elem must be an ISubprocess.
		if ("process".equals(attrName)) {
			updater.prepareToPostUpdate(
					((ISubprocess) elem).getIncomingFlowConnectorList(), 
					getClass(), 
					debugInfo);
		}
	}
}
