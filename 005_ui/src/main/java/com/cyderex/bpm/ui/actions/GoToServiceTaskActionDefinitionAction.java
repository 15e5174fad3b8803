package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Go-to-action-definition action for the bpmServiceTask type, whose detailer supplies the label
 * and attribute.
 */
public final class GoToServiceTaskActionDefinitionAction extends GoToActionDefinitionAction {

	public GoToServiceTaskActionDefinitionAction(IWorkbenchPart part) {
		super(part, "bpmServiceTask");
	}

}
