// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/** Shows an error with its exception (the stack trace in the details), via JFace's {@link ErrorDialog}. */
public final class ExceptionDialog {
	private static final String PLUGIN_ID = "com.cyderex.commons.mf.ui";

	private ExceptionDialog() {
	}

	public static void openException(Shell shell, String title, String message, Throwable e) {
		openException(shell, title, message, e, true);
	}

	/** With log: the exception also goes to the log. */
	public static void openException(Shell shell, String title, String message, Throwable e, boolean log) {
		if (log && e != null && MFUIPlugin.getDefault() != null) {
			Logs.logError(e, message, MFUIPlugin.getDefault().getBundle());
		}
		IStatus status;
		if (e == null) {
			status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(message));
		} else {
			MultiStatus multi = new MultiStatus(PLUGIN_ID, IStatus.ERROR, String.valueOf(e), e);
			for (StackTraceElement frame : e.getStackTrace()) {
				multi.add(new Status(IStatus.ERROR, PLUGIN_ID, "at " + frame));
			}
			status = multi;
		}
		ErrorDialog.openError(shell, title, message, status);
	}
}
