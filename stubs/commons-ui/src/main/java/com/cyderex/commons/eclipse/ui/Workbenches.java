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
		IWorkbenchWindow window = getActiveWindow();
		return window != null ? window.getActivePage() : null;
	}

	public static Shell getActiveShell() {
		IWorkbenchWindow window = getActiveWindow();
		return window != null ? window.getShell() : null;
	}

	/** The active workbench window; while a dialog has the focus, the first one. */
	private static IWorkbenchWindow getActiveWindow() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		return window != null || windows.length == 0 ? window : windows[0];
	}
}
