/*
 * Looks up the Expense Report wizard by its id in the workbench's new-wizard registry and finishes
 * it inside a dialog that is closed even when finishing fails. It then checks the created
 * project's nature and files. A second UI block checks that finishing left the process editor
 * active on Processes/ExpenseReport.bpm, with a model holding the pool's name and task2's name.
 */
package com.cyderex.bpm.ui.samples.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/** New > Examples > BPM > Expense Report, as the workbench runs it: the sample project with its process, opened in the process editor. */
@RunWith(OsgiRunner.class)
public class ExpenseReportWizardTest {

	@Test
	public void createsTheSampleProjectAndOpensItsProcess() throws Exception {
		Workbenches.run(() -> {
			// findWizard gives null for an id that is not registered, which fails here with a
			// NullPointerException.
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
					.findWizard("com.cyderex.bpm.ui.samples.wizards.ExpenseReportWizard").createWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// create builds the dialog and the wizard's page controls, which performFinish may
			// read.
			dialog.create();
			try {
				assertTrue(wizard.performFinish());
			} finally {
				dialog.close();
			}
			return null;
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ExpenseReport");
		assertTrue(project.hasNature("com.cyderex.bpm.businessmodelingnature"));
		assertTrue(project.getFile("Model.wr").exists());
		// This is only a handle; the equality with the editor's input below is what shows the
		// process was created and opened.
		IFile process = project.getFile("Processes/ExpenseReport.bpm");

		Workbenches.run(() -> {
			IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			assertTrue(editor instanceof BPMProjectEditor);
			assertEquals(process, ((IFileEditorInput) editor.getEditorInput()).getFile());
			IBPMProject model = (IBPMProject) ((BPMProjectEditor) editor).getInputModel();
			assertEquals("Expense Report", model.getPool().valueOf("@name"));
			assertEquals("Approve expense report", model.getElementById("task2").valueOf("@name"));
			return null;
		});
	}
}
