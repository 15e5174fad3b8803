/*
 * Import wizard for BPMN 2.0 files. It sets up the shared import page with the BPMN 2.0 extension
 * and derives a .bpm name under the target project's Processes folder. It asks before overwriting
 * an existing file and delegates the conversion to BPMN20ImportCommand.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.io.Files;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.bpmn20.importt.BPMN20ImportCommand;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;

public class BPMN20ImportWizard extends AbstractBPMImportWizard {

  public BPMN20ImportWizard() {
    super("Import BPMN 2.0 Process");
  }

  // BPMN20 file has a two level extension (e.g. MyProcess.bpmn20.xml)
  @Override
  protected BPMImportWizardPage createBPMImportWizardPage(IStructuredSelection selection) {
    return new BPMImportWizardPage(selection, getWizardContext(), this, 
        "Import a Process written in BPMN 2.0 notation.", BPMN20WizardHelper.BPMN20_FILE_EXTENSION, "Select the BPMN 2.0 file: ");
  }

  @Override
  protected String computeTargetFileName(File sourceFile, IProject targetProject) {
    try {
      // Makes sure the Processes folder exists before a path inside it is returned; a failure here
      // is only logged, and the name is still returned.
      BusinessModelingProjectWizard.ensureSubFolderExists(targetProject, "Processes", true);
    } catch (CoreException e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
    }
    
    String fileName = sourceFile.getName();
    // The match ignores case, so MyProcess.BPMN20.XML loses its 11-character suffix and becomes
    // Processes/MyProcess.bpm.
    if (fileName.toLowerCase().endsWith('.' + BPMN20WizardHelper.BPMN20_FILE_EXTENSION.toLowerCase())) {
      fileName = fileName.substring(0, fileName.length() - BPMN20WizardHelper.BPMN20_FILE_EXTENSION.length() - 1);
      return "Processes/" 
          + fileName + '.' + "bpm";
    }

    // Other names lose only their last extension, so order.xml becomes Processes/order.bpm.
    fileName = Files.getNameWithoutExtension(fileName);
    return "Processes/" 
        + fileName + '.' + "bpm";
  }

  @Override
  protected Boolean doPerformFinish(File sourceFile, IFile targetFile) throws Throwable {
    if (targetFile.exists() && !MessageDialog.openConfirm(getShell(), "Question", "The file " + targetFile.getName() + " already exists in the project.\n" + "Override?"))
      return false;
    if (!doImport(sourceFile, targetFile))
      return false;  
    return null;
  }

  @Override
  protected boolean doImport(File sourceFile, IFile targetFile) throws Throwable {
    return BPMN20ImportCommand.execute(sourceFile, targetFile);
  }
}
