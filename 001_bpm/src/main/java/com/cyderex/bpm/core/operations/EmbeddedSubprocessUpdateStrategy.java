/*
 * Hooks into attribute changes and deletion of an embedded subprocess, clearing dependent
 * attributes and deleting its child parts along with it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IEmbeddedSubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

import org.apache.commons.lang.StringUtils;

public class EmbeddedSubprocessUpdateStrategy extends
		AbstractBPMNodeUpdateStrategy {

	@Override
	public void aboutToSetAttribute(IMFElement elem, String qualifiedName,
			String value, MFUpdater updater) {
		super.aboutToSetAttribute(elem, qualifiedName, value, updater);
		
		// A null, empty or "loop" value clears both count attributes; any other value, such as a
		// parallel setting, leaves them as they are.
		if ("multiInstance".equals(qualifiedName) //$NON-NLS-1$
				&& (StringUtils.isEmpty(value) || "loop".equals(value))) { //$NON-NLS-1$
			updater.prepareToSetAttribute(elem, "countParameter", null); //$NON-NLS-1$
			updater.prepareToSetAttribute(elem, "countPropertyParameter", null); //$NON-NLS-1$
		}
		// Scheduled for every attribute, not just multiInstance.
		updater.prepareToPostUpdate(elem);
	}

	@Override
	public void aboutToDelete(IMFElement elem, MFUpdater updater) {
		super.aboutToDelete(elem, updater);
		
		IEmbeddedSubprocess element = (IEmbeddedSubprocess) elem;
		
		// Children are queued for deletion together with the subprocess itself.
		updater.prepareToDelete(element.getEmbeddedProcess());
		updater.prepareToDelete(element.getAssociatedEventList());
	}
}
