/*
 * Builds a start or stop measurement command for the current selection and location and runs it on
 * the editor's command stack, so it can be undone. Enablement is fixed at false, so run only takes
 * effect when called directly.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.commands.AbstractAddMeasurementCommand;
import com.cyderex.bpm.ui.commands.AddStartMeasurementCommand;
import com.cyderex.bpm.ui.commands.AddStopMeasurementCommand;
import com.cyderex.commons.mf.ui.actions.ILazySelectionAction2;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Abstract action implementation that uses a
 * {@link AbstractAddMeasurementCommand} to add a start or stop measurement.
 */
abstract class AbstractAddMeasurementAction extends LazySelectionAction
		implements ILazySelectionAction2 {

	/**
	 * START selects the start command; any other value, including null, selects the stop command.
	 */
	private final MeasurementConnection.Type type;

	public AbstractAddMeasurementAction(IWorkbenchPart workbenchPart,
			MeasurementConnection.Type type) {
		super(workbenchPart);
		this.type = type;
	}

	/**
	 * This action is always disabled
	 */
	@Override
	protected final boolean calculateEnabled() {
		return false;
	}

	public final void run() {
		AbstractAddMeasurementCommand cmd = null;
		if (MeasurementConnection.Type.START == type){
			cmd = new AddStartMeasurementCommand("bpm");
		}else{
			cmd = new AddStopMeasurementCommand("bpm");
		}	
		// The workbench part must be an MFGraphEditor, or this cast fails.
		MFGraphEditor editor = (MFGraphEditor) getWorkbenchPart();
		cmd.setEditor( editor );
		cmd.setSelection(SelectionHelper.getModelElements(getSelection(), false));
		cmd.setLocation(getLocation());
		// A command that cannot execute is dropped, so nothing is pushed onto the undo stack.
		if (!cmd.canExecute()) {
			return;
		}
		((CommandStack) getWorkbenchPart().getAdapter(CommandStack.class)).execute(cmd);
	}

}
