/*
 * Handles Save As for the BPM editor. It shows a SaveAsDialog seeded with the current file and
 * copies that file to the chosen workspace path. It returns a FileEditorInput for the copy, or
 * null on a non-file input, a cancel, an empty result or a CoreException.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.AbstractEditorResourceProvider;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.FileEditorInput;

public class BPMProjectEditorResourceProvider extends AbstractEditorResourceProvider {

    /**
     * Asks the user for a new location, copies the edited file there and returns the new input.
     */
    public IFileEditorInput getNewEditorInputDueSaveAs(MFMultiEditor multiEditor){
        IProgressMonitor progressMonitor = null;
        Shell shell = multiEditor.getSite().getShell();
        
        IEditorInput input = multiEditor.getEditorInput();
        IFileEditorInput newInput = null;
        // Only file inputs can be saved under a new name; anything else is logged and yields null.
        if (!(input instanceof IFileEditorInput)) {
            Logs.logError("Invalid input type", BPMUIPlugin.getDefault().getBundle());
            return null;
        }
            SaveAsDialog dialog = new SaveAsDialog(shell);
            IFile original = ((IFileEditorInput) input).getFile();
            if (original != null)
                dialog.setOriginalFile(original);
            // The dialog must be created before setErrorMessage and setMessage, which act on its
            // controls.
            dialog.create();

            // The warning is shown when the local file is missing, is not a regular file or cannot
            // be written; the dialog still opens.
            File file = original.getLocation().toFile();
            if (file == null || !file.isFile() || !file.canWrite()) {
                String message = MessageFormat.format(
                        "The original file ''{0}'' has been deleted or is not accessible.", original.getName());
                dialog.setErrorMessage(null);
                dialog.setMessage(message, IMessageProvider.WARNING);
            }
            // A cancel yields null, and the editor keeps its current input.
            if (dialog.open() == Window.CANCEL) {
                if (progressMonitor != null)
                    progressMonitor.setCanceled(true);
                return null;
            }

            // The result is a workspace-relative full path, resolved against the workspace root
            // below.
            IPath filePath = dialog.getResult();
            if (filePath == null) {
                if (progressMonitor != null)
                    progressMonitor.setCanceled(true);
                return null;
            }

            try {
                IWorkspace workspace = ResourcesPlugin.getWorkspace();
                IFile targetFile = workspace.getRoot().getFile(filePath);
                // A file already at a different target path is force-deleted before the copy. When
                // the target is the original, nothing is deleted or copied and the returned input
                // points at the same file.
                if (targetFile != null && !targetFile.equals(original))
                    targetFile.delete(true, null);
                
                if (!targetFile.equals(original))
                    original.copy(targetFile.getFullPath(), true, null);
                
                newInput = new FileEditorInput(targetFile);
            } catch (CoreException x) {
                IStatus status = x.getStatus();
                // Failures with CANCEL severity close quietly; any other failure shows an error
                // dialog with the exception message.
                if (status == null || status.getSeverity() != IStatus.CANCEL) {
                    String msg = MessageFormat.format("Save could not be completed. {0}", x.getMessage());
                    MessageDialog.openError(shell, "Problems During Save As...", msg);
                }
                if (progressMonitor != null)
                    progressMonitor.setCanceled(true);
                return null;
            }

        return newInput;
    }

}
