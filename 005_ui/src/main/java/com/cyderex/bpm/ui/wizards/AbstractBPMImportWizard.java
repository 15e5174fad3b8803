/*
 * Imports one file from disk into a workspace project, while subclasses supply the page, the
 * target name and the import step. init and addPages are final: init creates the page and addPages
 * adds it. performFinish reads "location" and "project" from the context map, saves the location
 * in the dialog settings, and resolves the target IFile. It then runs doPerformFinish, reports
 * errors in dialogs, and opens the imported file in an editor when it exists.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Throwables;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.startup.RunningMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractBPMImportWizard extends Wizard implements
		IImportWizard {
	private BPMImportWizardPage mainPage;
	private Map<String, Object> wizardContext = new HashMap<String, Object>();
	private final String title;

	public AbstractBPMImportWizard(String title) {
		this.title = title;
	}

	protected final Map<String, Object> getWizardContext() {
		return wizardContext;
	}

	@Override
	public final void init(IWorkbench workbench,
			IStructuredSelection selection) {
		setWindowTitle(title);
		setNeedsProgressMonitor(true);
		setDialogSettings(BPMUIPlugin.getDefault().retrieveDialogSettings(
				getClass().getSimpleName()));
		mainPage = createBPMImportWizardPage(selection);
	}

	protected abstract BPMImportWizardPage createBPMImportWizardPage(
			IStructuredSelection selection);

	@Override
	public final void addPages() {
		super.addPages();
		addPage(mainPage);
	}

	protected abstract String computeTargetFileName(File sourceFile,
			IProject targetProject);

	protected abstract boolean doImport(File sourceFile, IFile targetFile)
			throws Throwable;

	/**
	 * The result has three states. false means the user declined or the import failed, and
	 * performFinish returns it at once. null means continue, and performFinish then opens the file
	 * and returns true.
	 */
	protected Boolean doPerformFinish(File sourceFile, IFile targetFile)
			throws Throwable {
		if (targetFile.exists()) {
			if (!MessageDialog
					.openConfirm(getShell(), "Replace",
							"The file " + targetFile.getName()
									+ " already exists in the project. Ok to replace?")) {
				return false;
			}
		}
		if (!doImport(sourceFile, targetFile)) {
			return false;
		}
		// null, not true, tells performFinish to go on to the open-in-editor step.
		return null;
	}

	@Override
	public final boolean performFinish() {
		File sourceFile = new File((String) wizardContext.get("location"));
		IProject targetProject = (IProject) wizardContext.get("project");
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			settings.put(getClass().getSimpleName() + "_location",
					(String) wizardContext.get("location"));
		}
		String targetFileName = computeTargetFileName(sourceFile, targetProject);
		// The target name is resolved relative to the project root.
		final IFile targetFile = targetProject.getFile(targetFileName);
		try {
			Boolean b = doPerformFinish(sourceFile, targetFile);
			// Any non-null result ends the finish here and skips opening the file. An override
			// returning true would also skip it.
			if (b!=null) return b;
		} catch (Throwable exc) {
			// In UI test mode the error is rethrown unchecked so tests fail instead of showing a
			// dialog.
			if (RunningMode.isUITestsMode()) {
				Throwables.propagate(exc);
			}
			if (exc instanceof CoreException) {
				ExceptionDialog.openException(getShell(), "Import problems",
						"Unable to import the diagram", exc);
			} else {
				MessageDialog.openError(getContainer().getShell(),
						"Import problems",
						NLS.bind("Internal error: {0}", exc.getMessage()));
			}
			return false;
		}
		// The editor is opened only if the import actually produced the file.
		if (targetFile.exists()) {
			MFUIPlugin.openFile(targetFile, true, getContainer()
					.getCurrentPage().getControl().getDisplay());
		}
		return true;
	}
}
