// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;

/** A layout edit policy of the graph editor, installed from a graph config. */
public interface MFLayoutEditPolicy extends EditPolicy {
	/** Gives another target for a request than the host, or null. */
	interface CustomTargetPartProvider {
		EditPart getTargetEditPart(Request request);
	}

	CustomTargetPartProvider getCustomTargetPartProvider();
}
