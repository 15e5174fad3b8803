package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

/**
 * Schedules a post-update of the parent element when a <b>Documentation</b> is deleted.
 */
public class MultiDocumentionUpdateStrategy extends AbstractBPMUpdateStrategy {

	/**
	 * Only the parent is queued for post-update. The deleted Documentation itself gets nothing
	 * from here.
	 */
	public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		updater.prepareToPostUpdate(elem.getParentElement(), this.getClass(), debugInfo);
	}
}
