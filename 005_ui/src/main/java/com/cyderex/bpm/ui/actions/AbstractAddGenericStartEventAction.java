/*
 * Start-event add action that hands the workbench part and selection command class straight to
 * AddGenericElementAction.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AbstractAddGenericStartEventAction extends AddGenericElementAction {

	public AbstractAddGenericStartEventAction(IWorkbenchPart part,
			Class<? extends SelectionCommand> cl) {
		super(part, cl);
	}
}
