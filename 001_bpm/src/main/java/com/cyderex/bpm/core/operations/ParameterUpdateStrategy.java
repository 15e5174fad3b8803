/*
 * Schedules post-updates when parameters change. Adding or deleting one queues its pool, and
 * changing its type queues the parameter itself. Deleting also queues the parent of each element
 * found for it under the activityParameters key.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class ParameterUpdateStrategy extends AbstractBPMUpdateStrategy {

	public void added(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		updater.prepareToPostUpdate(((IBPMElement) elem).getPool(), this.getClass(), debugInfo);
	}

	@Override
	public void aboutToSetAttribute(IMFElement elem, String attr, String value, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// Only the type attribute triggers a post-update here; other attribute changes queue
		// nothing.
		if( "type".equals(attr) ) {
			updater.prepareToPostUpdate(elem, this.getClass(), debugInfo);
		}
	}

	public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		IParameter parameter = (IParameter) elem;
		IPool pool = parameter.getPool();

		updater.prepareToPostUpdate(pool, this.getClass(), debugInfo);

		String parameterId = parameter.valueOf("@id");
		// The XPath key lookup returns the elements indexed under this parameter's id, and the
		// parent of each one is queued.
		for( IMFElement activityParameter : parameter.selectElements("key('activityParameters','" + parameterId + "')") ) {
			updater.prepareToPostUpdate(activityParameter.getParentElement(), this.getClass(), debugInfo);
		}
	}
}
