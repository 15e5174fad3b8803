/*
 * Shows parameters on all tasks by fixing the shared show/hide action's flag to true.
 */
package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

public class ShowAllActivityParametersAction extends ShowHideActivityParametersAction {
	public ShowAllActivityParametersAction(IWorkbenchPart part) {
		super(part, true);
	}
}
