/*
 * Opens a PDF user guide shipped inside a plugin bundle with the operating system's default
 * application, after recording a usage count. init must be called before run, because run reaches
 * the active page through the stored window, and failures are only logged, never shown.
 */
package com.cyderex.bpm.ui.doc.user.actions;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.FileSystemEditorInput;
import com.cyderex.commons.startup.UsageStatisticsManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.osgi.framework.Bundle;

/**
 * Opens the BPM_User_Guide.pdf file, which contains the BPM user guide
 * in .pdf format, with the system external editor
 * 
 * 
 */
public class BPMUserGuidePDFAction implements IWorkbenchWindowActionDelegate {

	/**
	 * The main window
	 */
	private IWorkbenchWindow window;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	@Override 
	public void init(IWorkbenchWindow window) {
		// Stored so that run can open the editor in this window's active page.
		this.window = window; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	@Override
	public void run(IAction action) {
		// Uses the same counter as the HTML user guide action, so both formats add to one total.
		UsageStatisticsManager.UsageStatisticsType.BPM_USER_GUIDE.increment();
		Bundle bundle = Platform.getBundle("com.cyderex.bpm.ui.doc.user");
		try {
			// toFileURL returns a plain file-system URL, extracting the entry to a local cache
			// first when the bundle is packed, because an external program needs a real file path;
			// if extraction fails it throws IOException.
			URL pdfGuideURL = FileLocator.toFileURL(bundle.getEntry("BPM_User_Guide.pdf"));
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(
					new Path(new File(pdfGuideURL.getFile()).getAbsolutePath()));
			// open the guide only if it is an existing file
			if (!fileStore.fetchInfo().isDirectory() && fileStore.fetchInfo().exists()) {
				FileSystemEditorInput input = new FileSystemEditorInput(fileStore, true);
				// The system external editor ID hands the file to the application the OS
				// associates with it, not to an editor inside the workbench.
				window.getActivePage().openEditor(input, IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
			}
		} catch (PartInitException e) {
			// Both catch blocks log the same message under the BPM UI plugin's bundle, while a
			// missing or directory entry is skipped silently by the check above.
			Logs.logError(e, "Unable to open editor", BPMUIPlugin.getDefault().getBundle());			
		} catch (IOException e) {
			Logs.logError(e, "Unable to open editor", BPMUIPlugin.getDefault().getBundle());			
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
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
