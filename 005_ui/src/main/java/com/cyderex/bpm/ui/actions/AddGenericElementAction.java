/*
 * Adds a new element of a configurable kind through the command stack. createCommand builds a
 * SelectionCommand of the stored class and feeds it the editor, the selected model elements and
 * the context menu location. Both calculateEnabled and run then ask that command canExecute.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.base.Throwables;
import com.cyderex.commons.mf.ui.actions.ILazySelectionAction2;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that uses a {@link SelectionCommand} of the given class to add a
 * new element into the selected element, at the location of the context
 * menu.
 */
public class AddGenericElementAction extends LazySelectionAction implements
		ILazySelectionAction2 {

	private final Class<? extends SelectionCommand> cl;

	public AddGenericElementAction(IWorkbenchPart part,
			Class<? extends SelectionCommand> cl) {
		super(part);
		this.cl = cl;
	}

	private SelectionCommand createCommand() {
		SelectionCommand cmd;
		try {
			// The class must have a public constructor taking one String. Each call makes a new
			// command, so enablement and run both see the current selection.
			cmd = cl.getConstructor(String.class).newInstance("bpm");
		} catch (ReflectiveOperationException e) {
			// Reflection failures become unchecked exceptions, in calculateEnabled as well as in
			// run.
			throw Throwables.propagate(e);
		}
		if (getWorkbenchPart() instanceof MFGraphEditor) {
			cmd.setEditor((MFGraphEditor) getWorkbenchPart());
		}
		cmd.setSelection(SelectionHelper.getModelElements(getSelection(), false));
		cmd.setLocation(getLocation() != null ? getLocation().getCopy() : null);
		return cmd;
	}

	@Override
	protected boolean calculateEnabled() {
		SelectionCommand cmd = createCommand();
		return cmd.canExecute();
	}

	@Override
	public void run() {
		SelectionCommand cmd = createCommand();
		if (!cmd.canExecute()) {
			return;
		}
		((CommandStack) getWorkbenchPart().getAdapter(CommandStack.class)).execute(cmd);
	}
}
