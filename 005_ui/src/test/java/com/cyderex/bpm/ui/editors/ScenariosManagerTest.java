package com.cyderex.bpm.ui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.dialogs.ScenariosManagementDialog;

import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Through the scenario menu of the editor's top tool bar: Manage... adds two scenarios; the first, switched on and
 * edited, gets a task by a click and is saved on Finish; switched to the second, Add to Scenario adds a task to it
 * (the scenario's active elements follow, and follow its undo); the active scenario is kept in the file's marker when
 * the editor closes.
 */
@RunWith(OsgiRunner.class)
public class ScenariosManagerTest {

	@Test
	public void createsEditsAndSwitchesScenarios() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("scenarios");
		project.create(null);
		project.open(null);
		project.getFolder("Processes").create(true, true, null);
		IFile file = project.getFolder("Processes").getFile("Order.bpm");
		file.create(getClass().getResourceAsStream("Order.bpm"), true, null);

		// The rejection scenario's id is returned out of the UI run so that the marker can be
		// checked after the editor has closed.
		String rejectionId = Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(page, file);
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			BPMTopToolBarContributor bar = (BPMTopToolBarContributor) editor.getGraphEditorList().get(0).getTopToolBarContributor();
			ScenariosManager scenarios = bar.getScenariosManager();

			// Manage...: Add... twice, naming each, then OK
			Workbenches.whenOpen(ScenariosManagementDialog.class, shell -> {
				for (String name : new String[] { "Approval", "Rejection" }) {
					// Each pass sets this up before pressing Add..., so it is already waiting when
					// Add... opens the name dialog.
					Workbenches.whenOpen(InputDialog.class, input -> {
						Workbenches.find(input, Text.class).setText(name);
						Workbenches.press(input, IDialogConstants.OK_LABEL);
					});
					Workbenches.press(shell, "Add...");
				}
				Workbenches.press(shell, IDialogConstants.OK_LABEL);
			});
			// The dialog handler above is registered before this call opens the dialog, so it can
			// drive the dialog.
			scenarios.manageScenarios();
			assertEquals(2, model.getScenarioList().size());
			IScenario approval = scenario(model, "Approval");
			IScenario rejection = scenario(model, "Rejection");

			// switch Approval on, Edit..., click the user task, Finish and save
			scenarios.setActive(approval, true);
			bar.getEditingManager().startEditingScenario();
			// task1 is looked up in the edit-part registry by its model element, as a click on its
			// figure would reach it.
			bar.getEditingManager().handleButtonDown((GraphicalEditPart) viewer.getEditPartRegistry().get(model.getElementById("task1")));
			// This is registered before Finish asks its question. Yes keeps the edit, which the
			// check for fc2 below confirms.
			Workbenches.whenOpen(MessageDialog.class, shell -> Workbenches.press(shell, IDialogConstants.YES_LABEL));
			bar.getEditingManager().finishEditingScenario();
			assertTrue(approval.valueOf("@flows"), approval.valueOf("@flows").contains("fc2"));
			assertTrue(scenarios.isActiveElementId("task1"));

			// switch to Rejection and add the service task with Add to Scenario
			scenarios.setActive(approval, false);
			scenarios.setActive(rejection, true);
			viewer.select((EditPart) viewer.getEditPartRegistry().get(model.getElementById("task2")));
			IAction add = ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction("com.cyderex.bpm.ui.actions.AddToScenarioAction");
			((UpdateAction) add).update();
			assertTrue(add.isEnabled());
			add.run();
			// Rejection holds exactly fc5, so Approval's fc2 has not carried over.
			assertEquals("fc5", rejection.valueOf("@flows"));
			assertTrue(scenarios.isActiveElementId("task2"));
			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			assertFalse(scenarios.isActiveElementId("task2"));
			assertEquals(Collections.singleton(rejection.valueOf("@id")), scenarios.getActiveScenarioIds());

			// The editor is saved first and then closed with save false, so no save prompt stops
			// the run.
			editor.doSave(null);
			page.closeEditor(editor, false);
			return rejection.valueOf("@id");
		});
		// includeSubtypes false and depth zero select only markers of exactly this type on the
		// file itself.
		IMarker[] markers = file.findMarkers("com.cyderex.bpm.ui.activeScenarioIds", false, 0);
		assertEquals(1, markers.length);
		assertEquals(rejectionId, markers[0].getAttribute(IMarker.MESSAGE));
	}

	/**
	 * Returns the first scenario with this name. If none matches, the test fails and the error
	 * carries the name.
	 */
	private static IScenario scenario(IBPMProject model, String name) {
		for (IScenario scenario : model.getScenarioList()) {
			if (name.equals(scenario.valueOf("@name"))) {
				return scenario;
			}
		}
		throw new AssertionError(name);
	}
}
