/*
 * Go-to-action-definition action for the bpmComplexGateway type, whose detailer supplies the label
 * and attribute.
 */
package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

public final class GoToComplexGatewayActionDefinitionAction extends GoToActionDefinitionAction {

	public GoToComplexGatewayActionDefinitionAction(IWorkbenchPart part) {
		super(part, "bpmComplexGateway");
	}

}
