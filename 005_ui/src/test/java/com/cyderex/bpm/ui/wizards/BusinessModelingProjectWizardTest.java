/*
 * Runs the new project wizard in a real WizardDialog. The dialog is created so the pages have
 * controls; the first Text on the first page gets the project name, and performFinish builds the
 * project before the dialog closes. Outside the UI run, the test checks the project's nature, its
 * single builder, its folders and Model.wr. It then reads the generated Demo.bpm back through
 * MFPlugin.
 */
package com.cyderex.bpm.ui.wizards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.commons.mf.MFPlugin;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The new BPMN project wizard, run in a wizard dialog as the workbench runs it, with the project name typed in. */
@RunWith(OsgiRunner.class)
public class BusinessModelingProjectWizardTest {

	@Test
	public void createsABPMProjectWithItsFoldersAndAFirstProcess() throws Exception {
		Workbenches.run(() -> {
			BusinessModelingProjectWizard wizard = new BusinessModelingProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// create builds the shell and page controls without opening the dialog, so getControl
			// below returns controls and nothing blocks.
			dialog.create();
			try {
				// The first Text found depth-first on page 0 is taken as the project name field.
				firstText(wizard.getPages()[0].getControl()).setText("Demo");
				assertTrue(wizard.canFinish());
				assertTrue(wizard.performFinish());
			} finally {
				// The dialog is closed even when an assertion fails, so no shell is left behind.
				dialog.close();
			}
			return null;
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Demo");
		assertTrue(project.isOpen());
		assertTrue(project.hasNature("com.cyderex.bpm.businessmodelingnature"));
		ICommand[] builders = project.getDescription().getBuildSpec();
		// The build spec must hold exactly this one builder.
		assertArrayEquals(new String[] {"com.cyderex.bpm.ui.bpmbuilder"},
				Arrays.stream(builders).map(ICommand::getBuilderName).toArray());
		assertTrue(project.getFolder("Processes").exists());
		assertTrue(project.getFolder("Signals").exists());
		assertTrue(project.getFile("Model.wr").exists());

		// The first process is named after the project, and its pool carries the project name;
		// flow fcon1 must end at endevt1.
		IFile process = project.getFolder("Processes").getFile("Demo.bpm");
		IBPMProject model = (IBPMProject) MFPlugin.getModelOrCreate(process, IBPMElement.MODEL_ID);
		assertEquals("Demo", model.getPool().valueOf("@name"));
		assertEquals("Lane 1", model.getLaneList().get(0).valueOf("@name"));
		assertEquals("endevt1", model.getElementById("fcon1").valueOf("@to"));
	}

	private static Text firstText(Control control) {
		// The search is depth-first: a Text is returned as itself, and a Composite's children are
		// searched in order.
		if (control instanceof Text text) {
			return text;
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				Text text = firstText(child);
				if (text != null) {
					return text;
				}
			}
		}
		// null is returned when the tree holds no Text, and also for a null control, since
		// instanceof is false for null.
		return null;
	}
}
