package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Hide all activity parameters in diagram.
 */
public class HideAllActivityParametersAction extends ShowHideActivityParametersAction {

	public HideAllActivityParametersAction(IWorkbenchPart part) {
		// Passes false to the shared show/hide action and adds nothing else.
		super(part, false);
	}

}
