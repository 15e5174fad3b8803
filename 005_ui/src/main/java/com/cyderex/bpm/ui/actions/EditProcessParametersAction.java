package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.commands.AddParametersCommand;
import com.cyderex.bpm.ui.commands.EditProcessParametersCommand;
import com.cyderex.bpm.ui.dialogs.EditProcessParametersDialog;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.actions.PluginSelectionAction;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Add parameters to a {@link IPool} element and add values to those {@link IParameters#getParameter() parameters}.
 * @see EditProcessParametersDialog
 */
public class EditProcessParametersAction extends PluginSelectionAction {

	@Override
	public String getModelId() {
		return "bpm";
	}

    /**
     * The action needs a selected pool that ends up with a parameters child before the dialog
     * opens. If either is missing, the action stops with no message.
     */
    @Override
	public void run() {
		IPool process = getSelectedPool();
		if (null == process) {
			return;
		}
		// This call may run a command on the pool's command stack. The parameters element it adds
		// stays even if the dialog is then cancelled.
		IParameters parameters = ensureParametersAdded(process);
		if (null == parameters) {
			return;
		}
		Shell shell = Workbenches.getActiveShell();
		EditProcessParametersDialog dialog = new EditProcessParametersDialog(
				shell, process);
		if (dialog.open() == Window.OK) {
		    Object[] res = dialog.getResult();
		    // A null result after OK is treated as nothing to edit.
		    if (null == res) {
                return;
            }
			List<AbstractEditChildrenCommand.EditMFChildInfo> editChildInfoList = new ArrayList<>();
            for (Object obj : res) {
                // Every result entry is cast. Any other object type in the dialog result throws a
                // ClassCastException.
                editChildInfoList.add((AbstractEditChildrenCommand.EditMFChildInfo) obj);
            }
			AbstractMFCommand cmd = new EditProcessParametersCommand(parameters, editChildInfoList);
			MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(process);
			// If the pool has no edit domain, the edits are not applied and nothing reports it.
			if (null != editDomain) {
				editDomain.getCommandStack().execute(cmd);
			}
		}
	}

    @Override
    protected boolean calculateEnabled() {
		return null != getSelectedPool();
	}
	
	/**
	 * Get the {@link IPool} selected by the user in a workbench part, if it can be edited.
	 * @return The selected {@link IPool} if it can be edited, null otherwise.
	 */
	protected IPool getSelectedPool() {
        final List<?> selection = getSelectedObjects();
        // Only a single selected edit part qualifies. An empty or multiple selection disables the
        // action.
        if (selection.isEmpty() || selection.size() > 1
                || !(selection.get(0) instanceof EditPart)) {
            return null;
        }
		Object element = ((EditPart) selection.get(0)).getModel();
		if (element instanceof IBPMElement) {
			// Any BPM element resolves to its owning pool, so selecting a child of the pool also
			// works.
			return ((IBPMElement) element).getPool();
		}
		return null;
	}

	/**
	 * Add {@link IParameters} to a {@link IPool} using {@link AddParametersCommand}.
	 * The operation gets the editing domain and executes a command for adding a {@link IParameters}, if the process has a root element and if
	 * doesn't have already a parameters child element.
	 * @param process The {@link IPool} to which the parameters are added.
	 * @return The parameters of the process, or null if the process is null or has no root element.
	 */
	public static final IParameters ensureParametersAdded(IPool process) {
		// Returns null when the process or its root element is null, and then no command runs.
		if (null == process || null == process.getRootElement()) {
			return null;
		}
		IParameters parameters = process.getParameters();
		if (null == parameters) {
			AddParametersCommand cmd = new AddParametersCommand("bpm");
			cmd.setSelection(Collections.singletonList((Object) process));
			MFEditDomain domain = MFUIPlugin.getDefault().getEditDomain(process);
			CommandStack commandStack = domain.getCommandStack();
			commandStack.execute(cmd);
			// The parameters are read again after the command runs, so the caller gets the created
			// child. The result is still null if the command added nothing.
			parameters = process.getParameters();
		}
		return parameters;
	}
}
