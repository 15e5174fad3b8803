/*
 * Handles the dialog's hyperlink for editing process parameters. If the checked rows differ from
 * the model, it asks whether to apply the changes, discard them or keep editing. Unless the user
 * keeps editing, it sets the shared flag and closes the dialog, so the caller opens the process
 * parameter editor and then reopens this dialog.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class EditProcessParametersLinkListener extends HyperlinkAdapter {
	private final ActivityParametersSelectionDialog dialog;
	private final CheckboxTableViewer viewer;
	private final ActivityParametersPropertyItem.IdRefsDialogInput idRefDialogInput;
	private final IActivityParameterHolder holder;
	private final Shell shell;
	private final boolean[] startEditProcessParameters;

	EditProcessParametersLinkListener(
			ActivityParametersSelectionDialog dialog2,
			CheckboxTableViewer viewer2,
			ActivityParametersPropertyItem.IdRefsDialogInput idRefDialogInput2,
			IActivityParameterHolder holder2,
			Shell shell2,
			boolean[] startEditProcessParameters2) {
		dialog = dialog2;
		viewer = viewer2;
		idRefDialogInput = idRefDialogInput2;
		holder = holder2;
		shell = shell2;
		startEditProcessParameters = startEditProcessParameters2;
	}

	public void linkActivated(HyperlinkEvent e) {
		try {
			// Reads the checked rows from the live viewer before the dialog closes.
			Object[] newCheckedParameters = viewer.getCheckedElements();
			if(ActivityParametersPropertyItem.DEFAULT_EXECUTOR.findChanges(idRefDialogInput, holder, newCheckedParameters)) {
				String msg = "One or more changes on activity parameters has been made.\n\n" +
				"Click "+IDialogConstants.YES_LABEL+" to apply changes and edit process parameters. " +
				"Click "+IDialogConstants.NO_LABEL+" to discard changes and edit process parameters. "+
				"Click "+IDialogConstants.CANCEL_LABEL+" to continue editing the activity parameters.";
				final MessageDialog msgDialog = new MessageDialog(shell,
						"Apply Changes",
						null,
						msg,
						MessageDialog.QUESTION,
						new String[] {
								IDialogConstants.YES_LABEL,
								IDialogConstants.NO_LABEL,
								IDialogConstants.CANCEL_LABEL }, 0); 

				final int question = msgDialog.open();
				// Button 0 applies, 1 discards, and 2 (or closing the message box) returns,
				// leaving the activity parameter dialog open with its edits intact.
				if(question != 0 && question != 1)
					return ;
				if(question == 0)
					ActivityParametersPropertyItem.DEFAULT_EXECUTOR.execute(idRefDialogInput, holder, newCheckedParameters);
			}
			// The flag is set before close() so the caller sees it once the dialog's open()
			// returns.
			startEditProcessParameters[0] = true;
			dialog.close();
		} catch(Throwable exc) {
			Logs.logError(exc, null, MFUIPlugin.getDefault().getBundle());
		}
	}
}
