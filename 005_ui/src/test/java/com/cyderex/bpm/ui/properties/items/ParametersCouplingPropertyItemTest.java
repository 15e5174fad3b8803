/*
 * Creates a BPM project through BPMValidatorTest's helper, a model file whose action ship has one
 * input parameter, and a process whose service task uses that action. It opens the editor and the
 * Properties view, then finds the Edit link in the row after the Input Binding label. Each edit
 * registers the dialog handler with Workbenches.whenOpen before pressing Enter, so the handler is
 * in place when the dialog opens. The binding is set to the process parameter, then changed to a
 * constant under the same id. The model file is then rewritten without the parameter, and a full
 * build off the UI thread must mark the process.
 */
package com.cyderex.bpm.ui.properties.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.core.ParametersCouplingInfo;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.dialogs.ParametersCouplingDialog;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.warnings.BPMValidatorTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Edit link of a service task's Input Binding opens the binding dialog: a binding added there gets an id, so it
 * can be changed in the dialog again, and the builder reports it once the port parameter it binds is gone.
 */
@RunWith(OsgiRunner.class)
public class ParametersCouplingPropertyItemTest {

	/**
	 * task1's serviceTaskActionDefinition, ship, matches the ActionDefinition id in MODEL; the
	 * pool parameter p1, named orderId, is the source that gets bound.
	 */
	private static final String PROCESS = """
			<?xml version="1.0" encoding="UTF-8"?>
			<?bpm version="4.0.0.0"?>
			<BPMProject xmlns:gr="http://www.cyderex.com/2006/WebML/Graph" id="prj1" uuid="s0">
			  <Pool id="pool1" uuid="s1" name="Orders" laneOrder="lane1" parameterOrder="p1">
			    <Parameters>
			      <Parameter id="p1" uuid="s2" name="orderId" type="string"/>
			    </Parameters>
			    <Lane id="lane1" uuid="s3" name="System">
			      <ServiceTask id="task1" uuid="s4" name="Ship" serviceTaskActionDefinition="ship" parameterOrder="ap1" gr:x="100" gr:y="30">
			        <ActivityParameter id="ap1" uuid="s5" parameter="p1" editPolicy="Editable"/>
			      </ServiceTask>
			    </Lane>
			  </Pool>
			</BPMProject>
			""";

	/**
	 * %s takes the action's parameter elements: one input parameter at first, and none in the
	 * rewrite that removes it.
	 */
	private static final String MODEL = "<BusinessProject uuid=\"m0\"><ActionDefinition id=\"ship\" name=\"Ship\">%s</ActionDefinition></BusinessProject>";

	@Test
	public void bindsAPortParameterChangesTheBindingAndIsReportedWhenThePortParameterGoes() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("binding");
		IFile file = project.getFolder("Processes").getFile("Ship.bpm");
		Workbenches.run(() -> {
			BPMValidatorTest.createBPMProject(project);
			project.getFile("Model.wr").create(bytes(String.format(MODEL, "<InputParameter id=\"in1\" name=\"address\"/>")), true, null);
			project.getFolder("Processes").create(true, true, null);
			file.create(bytes(PROCESS), true, null);

			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(workbenchPage, file);
			IServiceTask task = (IServiceTask) ((IBPMProject) editor.getInputModel()).getElementById("task1");
			PropertySheet sheet = ScriptPropertyItemTest.showProperties(workbenchPage, editor, task);
			ImageHyperlink edit = Workbenches.find(inputBindingRow(sheet.getCurrentPage().getControl()), ImageHyperlink.class);

			// bind the port parameter to the process parameter, OK
			edit(edit, row -> row.source = "orderId");
			List<IInputCoupling> couplings = task.getInputCouplingList();
			assertEquals(1, couplings.size());
			String id = couplings.get(0).valueOf("@id");
			// The new binding must carry a non-empty id.
			assertFalse(id.isEmpty());
			assertEquals("p1", couplings.get(0).valueOf("@source"));

			// the dialog shows that binding again: give it a constant instead
			edit(edit, row -> {
				// Reopening the dialog shows the stored binding by name; clearing source and
				// setting sourceValue turns it into a constant.
				assertEquals("orderId", row.source);
				row.source = null;
				row.sourceValue = "A-1";
			});
			assertEquals(1, task.getInputCouplingList().size());
			// One binding with the same id means it was changed in place, not added again.
			assertEquals(id, task.getInputCouplingList().get(0).valueOf("@id"));
			assertEquals("A-1", task.getInputCouplingList().get(0).valueOf("@sourceValue"));
			// The process is saved before the model is changed, so the build checks the saved
			// binding.
			editor.doSave(null);
			// force is true and keepHistory is false; the action now has no parameters, so the
			// binding points at nothing.
			project.getFile("Model.wr").setContents(bytes(String.format(MODEL, "")), true, false, null);
			return null;
		});
		// The build runs after Workbenches.run has returned, so the save and the model rewrite are
		// already on disk.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);

		// Subtypes of the problem marker are included, and depth zero looks at the process file
		// only.
		IMarker[] markers = file.findMarkers("com.cyderex.bpm.ui.problem", true, IResource.DEPTH_ZERO);
		// A default of empty text keeps a marker without a message from adding null.
		List<String> messages = Arrays.stream(markers).map(m -> m.getAttribute(IMarker.MESSAGE, "")).toList();
		assertTrue(messages.toString(), messages.contains("Invalid input binding"));
	}

	/** Presses Enter on the Edit link; in the dialog, changes the first binding, then OK. */
	private static void edit(ImageHyperlink edit, Consumer<ParametersCouplingInfo> change) {
		Workbenches.whenOpen(ParametersCouplingDialog.class, shell -> {
			// The first table row's data is the first binding, handed to change and then confirmed
			// with OK.
			change.accept((ParametersCouplingInfo) Workbenches.find(shell, Table.class).getItem(0).getData());
			Workbenches.press(shell, IDialogConstants.OK_LABEL);
		});
		Event enter = new Event();
		enter.character = SWT.CR;
		edit.notifyListeners(SWT.KeyDown, enter);
	}

	/** The links and text after the "Input Binding:" label of the Properties view. */
	private static Composite inputBindingRow(Control page) {
		for (Label label : Workbenches.all((Composite) page, Label.class)) {
			if ("Input Binding:".equals(label.getText())) {
				Control[] siblings = label.getParent().getChildren();
				// Returns the control right after the label among the label parent's children,
				// which must be a Composite.
				return (Composite) siblings[Arrays.asList(siblings).indexOf(label) + 1];
			}
		}
		throw new AssertionError("no Input Binding item");
	}

	private static ByteArrayInputStream bytes(String text) {
		// Encodes the text as UTF-8, matching the XML declaration in PROCESS.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
