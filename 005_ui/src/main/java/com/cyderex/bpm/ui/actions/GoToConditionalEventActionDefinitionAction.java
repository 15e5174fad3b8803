/*
 * Go-to-action-definition action for the bpmConditionalEvent type, whose detailer supplies the
 * label and attribute.
 */
package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

public final class GoToConditionalEventActionDefinitionAction extends GoToActionDefinitionAction {

	public GoToConditionalEventActionDefinitionAction(IWorkbenchPart part) {
		super(part, "bpmConditionalEvent");
	}

}
