/*
 * Node update strategy for service tasks whose attribute hook only passes the call to the
 * inherited node behaviour.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class ServiceTaskUpdateStrategy extends AbstractBPMNodeUpdateStrategy {

	@Override
	public void aboutToSetAttribute(IMFElement elem, String attr, String value, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo) {
		super.aboutToSetAttribute(elem, attr, value, updater, debugInfo);
	}

}
