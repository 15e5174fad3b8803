// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** The active window, page and shell of the workbench. */
public final class Workbenches {
	private Workbenches() {
	}

	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window != null ? window.getActivePage() : null;
	}

	public static Shell getActiveShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window != null ? window.getShell() : null;
	}
}
