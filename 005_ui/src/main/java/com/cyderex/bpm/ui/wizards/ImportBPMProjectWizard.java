/*
 * Single-page import wizard: init builds the page, so it must run before addPages, and finishing
 * hands off to the page, which schedules a background import and reports success.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMUIPlugin;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportBPMProjectWizard extends Wizard implements IImportWizard {
	
	private ImportBPMProjectWizardPage mainPage;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		setWindowTitle("BPM Import Project Wizard");
		setNeedsProgressMonitor(true);
		// Settings are keyed by the wizard's simple class name; the page reads and writes the last
		// source directory through them.
		setDialogSettings(BPMUIPlugin.getDefault().retrieveDialogSettings(getClass().getSimpleName()));
		mainPage = new ImportBPMProjectWizardPage("BPMN Project", selection);		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	@Override
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// Returns as soon as the job is scheduled, not when the import completes.
		return mainPage.importProject();
	}	
}
