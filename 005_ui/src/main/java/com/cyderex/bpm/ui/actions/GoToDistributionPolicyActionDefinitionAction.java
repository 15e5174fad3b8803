/*
 * Go-to-action-definition action for the bpmDistributionPolicy type, whose detailer supplies the
 * label and the attribute.
 */
package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

public final class GoToDistributionPolicyActionDefinitionAction extends GoToActionDefinitionAction {

	public GoToDistributionPolicyActionDefinitionAction(IWorkbenchPart part) {
		super(part, "bpmDistributionPolicy");
	}
}
