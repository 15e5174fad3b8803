/*
 * Passes the workbench part and SelectionCommand class unchanged to AddGenericElementAction, which
 * carries all of the action's behaviour.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to add an intermediate catching event.
 */

public class AbstractAddIntermediateCatchingAction extends AddGenericElementAction {

	public AbstractAddIntermediateCatchingAction(IWorkbenchPart part,
			Class<? extends SelectionCommand> cl) {
		super(part, cl);
	}

}
