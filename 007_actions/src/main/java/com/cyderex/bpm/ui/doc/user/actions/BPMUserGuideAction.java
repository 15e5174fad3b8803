package com.cyderex.bpm.ui.doc.user.actions;

import com.cyderex.commons.startup.UsageStatisticsManager;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Opens the BPMUserGuide.html help page, which contains the BPM user guide
 * 
 * 
 */
public class BPMUserGuideAction implements IWorkbenchWindowActionDelegate {

	/**
	 * The help system handler
	 */
	private IWorkbenchHelpSystem helpSystem;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow
	 * )
	 */
	public void init(IWorkbenchWindow window) {
		// run relies on init having been called first; before that helpSystem is null.
		helpSystem = PlatformUI.getWorkbench().getHelpSystem();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// The PDF guide action increments this same counter, so both guide formats add to one
		// statistic.
		UsageStatisticsManager.UsageStatisticsType.BPM_USER_GUIDE.increment();
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				// Help resource paths take the form /<plugin id>/<path inside that plugin>.
				helpSystem.displayHelpResource("/com.cyderex.bpm.ui.doc.user/HTML/BPMUserGuide.html");
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
		// do nothing
	}
}
