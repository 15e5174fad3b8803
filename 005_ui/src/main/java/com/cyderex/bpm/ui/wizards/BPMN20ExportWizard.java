/*
 * Export wizard for BPMN 2.0. It sets up the shared export page for several files and a target
 * folder, names each output after its source, and hands each pair to BPMN20ExportCommand.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.bpmn20.export.BPMN20ExportCommand;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;

public class BPMN20ExportWizard extends AbstractBPMExportWizard {
  public BPMN20ExportWizard() {
    super("Export BPMN 2.0 Process");
  }

  @Override
  protected BPMExportWizardPage createBPMExportWizardPage(IStructuredSelection selection) {
    // Passing false selects multi-file mode, so the page stores a "files" list in the context.
    return new BPMExportWizardPage(selection, getWizardContext(), this, 
        "Export a Process as BPMN 2.0 notation.", "Select the target folder: ", false);
  }

  @Override
  protected File computeTargetFile(File targetFolder, IFile sourceFile) {
    // Strips only a trailing ".bpm": Order.bpm becomes Order.bpmn20.xml in the target folder,
    // while Order.txt becomes Order.txt.bpmn20.xml.
    return
        new File(
            targetFolder,
            StringUtils.chomp(sourceFile.getName(), ".bpm") +
            '.' + BPMN20WizardHelper.BPMN20_FILE_EXTENSION);
  }

  @Override
  protected boolean doExport(IFile sourceFile, File targetFile) throws Throwable {
    return BPMN20ExportCommand.execute(sourceFile, targetFile);
  }

}
