/*
 * Handles a workbench menu action that records a usage count and then opens a fixed
 * getting-started web page in the system's external browser, reporting any failure in an error
 * dialog. Only run does any work; init, selectionChanged and dispose are left empty.
 */
package com.cyderex.bpm.ui.doc.user.actions;

import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.startup.UsageStatisticsManager;

import java.net.URL;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Opens the BPM getting started page in the external browser
 *
 */
public class BPMGettingStartedAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Browser identifier
	 */
	public final static String BROWSER_ID = "com.cyderex.bpm.ui.doc.user.Browser";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow
	 * )
	 */
	@Override
	public void init(IWorkbenchWindow window) {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	@Override
	public void run(IAction action) {
		// The click is counted before the browser is tried, so it is recorded even when the page
		// then fails to open.
		UsageStatisticsManager.UsageStatisticsType.BPM_GETTING_STARTED.increment();
		// With a null display, SWT uses the calling thread's display for the busy cursor, and the
		// runnable runs synchronously either way.
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
				try {
					IWebBrowser browser = support.getExternalBrowser();
					browser.openURL(new URL("http://docs.example/index.php/Getting_started_with_BPM"));
				} catch (Throwable e) {
					// Catching Throwable means a malformed URL, missing browser support or any
					// runtime error ends in this dialog instead of escaping the action.
					ExceptionDialog.openException(Workbenches.getActiveShell(), "Error", "Unable to open browser", e);
				}
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	    // do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	@Override
	public void dispose() {
		// do nothing
	}
}
