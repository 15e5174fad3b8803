/*
 * Configures the shared surround-with action with the IGroup type and the name "Group".
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IGroup;

import org.eclipse.ui.IWorkbenchPart;

public class SurroundWithGroupAction extends BPMSurroundWithElementAction {

	public SurroundWithGroupAction(IWorkbenchPart part) {
		super(part, IGroup.class, "Group");
	}
}
