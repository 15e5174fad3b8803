/*
 * Go-to-action-definition action built by passing an empty type name to the detailer lookup.
 */
package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

public final class GoToGenericActionDefinitionAction extends GoToActionDefinitionAction {

	public GoToGenericActionDefinitionAction(IWorkbenchPart part) {
		super(part, "");
	}

}
