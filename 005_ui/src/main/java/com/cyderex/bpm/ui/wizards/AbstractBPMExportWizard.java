/*
 * Exports workspace files to a folder on disk, while subclasses supply the page, the target file
 * name and the export step. init sets the title, the progress monitor and per-class dialog
 * settings, and it creates the page, so it must run before addPages adds that page. performFinish
 * reads the target folder and the source files from the shared context map and saves the folder in
 * the dialog settings. It then runs doPerformFinish once per file, which asks before overwriting
 * and reports each failure in a dialog.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Throwables;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.startup.RunningMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractBPMExportWizard extends Wizard implements
		IExportWizard {
	private BPMExportWizardPage mainPage;
	/**
	 * Shared state that performFinish reads through the keys "location" (a folder path String),
	 * "file" (a single IFile) and "files" (a List of IFile).
	 */
	private Map<String, Object> wizardContext = new HashMap<String, Object>();
	private final String title;

	public AbstractBPMExportWizard(String title) {
		this.title = title;
	}

	protected final Map<String, Object> getWizardContext() {
		return wizardContext;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(title);
		setNeedsProgressMonitor(true);
		setDialogSettings(BPMUIPlugin.getDefault().retrieveDialogSettings(
				getClass().getSimpleName()));
		mainPage = createBPMExportWizardPage(selection);
	}

	protected abstract BPMExportWizardPage createBPMExportWizardPage(
			IStructuredSelection selection);

	@Override
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}

	protected abstract boolean doExport(IFile sourceFile, File targetFile)
			throws Throwable;

	protected abstract File computeTargetFile(File targetFolder,
			IFile sourceFile);

	@Override
	public final boolean performFinish() {
		File targetFolder = new File((String) wizardContext.get("location"));
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// The settings key includes the concrete class name, so each export wizard remembers
			// its own last folder.
			settings.put(getClass().getSimpleName() + "_location",
					(String) wizardContext.get("location"));
		}
		IFile sourceFile = (IFile) wizardContext.get("file");
		List<IFile> files = new ArrayList<IFile>();
		// A single "file" that still exists takes priority, and "files" is read only when it is
		// absent or gone.
		if (sourceFile != null && sourceFile.exists()) {
			files.add(sourceFile);
		} else {
			files.addAll((List<IFile>) wizardContext.get("files"));
		}
		boolean result = true;
		for (IFile srcFile : files) {
			// The non-short-circuit & keeps exporting after a failure. For example, if A fails and
			// B succeeds, B is still written and the result is false.
			result = result & doPerformFinish(srcFile, targetFolder);
		}
		return result;
	}

	private boolean doPerformFinish(IFile sourceFile, File targetFolder) {
		try {
			File targetFile = computeTargetFile(targetFolder, sourceFile);
			if (targetFile.exists()) {
				if (!MessageDialog.openConfirm(
						getShell(),
						"Overwrite File",
						"A file with the name "
								+ targetFile.getName()
								+ " already exists in the selected location. Do you want to overwrite it?")) {
					// Declining the overwrite counts as a failure for this file and skips
					// doExport.
					return false;
				}
			}
			if (!doExport(sourceFile, targetFile)) {
				return false;
			}
			return true;
		} catch (Throwable exc) {
			// In UI test mode the error is rethrown unchecked instead of opening a dialog, so
			// tests see the failure.
			if (RunningMode.isUITestsMode()) {
				Throwables.propagate(exc);
			}
			Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
			// A CoreException gets the detailed exception dialog, and any other Throwable shows
			// only its message.
			if (exc instanceof CoreException) {
				ExceptionDialog.openException(getShell(), "Export problems",
						"Unable to export the diagram", exc);
			} else {
				MessageDialog.openError(getContainer().getShell(),
						"Export problems",
						NLS.bind("Internal error: {0}", exc.getMessage()));
			}
			return false;
		}
	}
}
