/*
 * Before a catching link is deleted, runs the inherited event cleanup. It then queues for
 * post-update every IntermediateThrowingLink in the owner pool's model whose catchLink attribute
 * holds this element's id.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class IntermediateCatchingLinkUpdateStrategy extends GenericEventUpdateStrategy {

	@Override
	public void aboutToDelete( IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo ) {
		super.aboutToDelete(elem, updater, debugInfo);
		
		IPool ownerProcess = ((IBPMElement)elem).getPool();
		String id = elem.valueOf("@id");
		// Throwing links are matched on the id string: a link whose catchLink equals this
		// element's id is queued, and links pointing elsewhere are left alone.
		for (IMFElement link : ownerProcess.getRootElement().<IMFElement>getElementsByQualifiedName("IntermediateThrowingLink")) {
			String value = link.valueOf("@catchLink");
			if( id.equals(value) )
				updater.prepareToPostUpdate(link, getClass(), debugInfo);
		}
	}

}
