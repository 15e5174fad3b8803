/*
 * Passes the workbench part and SelectionCommand class unchanged to AddGenericElementAction, which
 * carries all of the action's behaviour.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to add an intermediate throwing event.
 */

public class AbstractAddIntermediateThrowingAction extends AddGenericElementAction {

	public AbstractAddIntermediateThrowingAction(IWorkbenchPart part,
			Class<? extends SelectionCommand> cl) {
		super(part, cl);
	}


}
