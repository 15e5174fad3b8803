/*
 * Runs EditProcessParametersCommand and EditTriggerCommand on a process open in the editor, on the
 * UI thread through Workbenches.run. The entry lists come from the dialogs' helpers, and the model
 * is checked before and after undo on the edit domain's command stack. Each test first copies the
 * Order.bpm resource into its own file of the commands project. It swaps the start event's element
 * name on the way, so a timer start can be had.
 */
package com.cyderex.bpm.ui.commands;

import static org.junit.Assert.assertEquals;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.actions.EditProcessParametersAction;
import com.cyderex.bpm.ui.dialogs.EditProcessParametersHelper;
import com.cyderex.bpm.ui.dialogs.EditTriggersHelper;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditMFChildInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The commands the process parameters and triggers dialogs end in, given the entries those dialogs edit (their
 * helpers' lists, changed as the dialogs' cell editors change them), change the model and undo.
 */
@RunWith(OsgiRunner.class)
public class EditChildrenCommandsTest {

	/** Adds two process parameters and comments the existing one, as the dialog's OK and the action do. */
	@Test
	public void addsProcessParametersUndoably() throws Exception {
		// Replacing StartEvent with StartEvent changes nothing, so this file is a plain copy of
		// Order.bpm.
		IFile file = process("Parameters.bpm", "StartEvent");
		Workbenches.run(() -> {
			IPool pool = open(file).getPool();
			// The command edits the children of this Parameters element, obtained the way the
			// action obtains it.
			IParameters parameters = EditProcessParametersAction.ensureParametersAdded(pool);
			EditProcessParametersHelper helper = new EditProcessParametersHelper(pool);
			List<EditMFChildInfo> infos = new ArrayList<EditMFChildInfo>();
			// The helper's list starts with one entry per existing parameter, orderId here.
			// Copying it into a typed list lets the command take it.
			for (Object info : helper.createEditChildInfoList()) {
				infos.add((EditMFChildInfo) info);
			}
			((EditProcessParametersHelper.EditParameterInfo) infos.get(0)).setComment("Order number");
			// Two new entries are appended after the existing one, so the command should end with
			// three parameters in this order: orderId, amount, approved.
			for (String name : new String[] { "amount", "approved" }) {
				EditProcessParametersHelper.EditParameterInfo added = (EditProcessParametersHelper.EditParameterInfo) helper
						.createNewEditChildInfo(null);
				added.setName(name);
				added.setType(name.equals("amount") ? "decimal" : "boolean");
				infos.add(added);
			}
			// Executing on the pool's edit domain stack makes the whole edit one undoable command.
			CommandStack stack = MFUIPlugin.getDefault().getEditDomain(pool).getCommandStack();
			stack.execute(new EditProcessParametersCommand(parameters, infos));

			// Wrapping the comment's XPath in string() makes a missing comment read as an empty
			// string instead of nothing.
			String comment = "string(" + BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(pool.getRootElement()) + ")";
			assertEquals("orderId amount approved", names(parameters.getParameterList()));
			assertEquals("decimal boolean", parameters.valueOf("Parameter[2]/@type") + " " + parameters.valueOf("Parameter[3]/@type"));
			assertEquals("Order number", parameters.getParameterList().get(0).valueOf(comment));
			// childrenEdited writes one id per parameter, joined by spaces, into parameterOrder,
			// so three parameters give three tokens.
			assertEquals(3, pool.valueOf("@parameterOrder").split(" ").length);
			// One undo reverts the parameters, the comment and parameterOrder together.
			stack.undo();
			assertEquals("orderId", names(parameters.getParameterList()));
			assertEquals("", parameters.getParameterList().get(0).valueOf(comment));
			// After undo the pool holds the order the copied file had.
			assertEquals("p1", pool.valueOf("@parameterOrder"));
			return null;
		});
	}

	/**
	 * Sets a daily timer trigger on a start timer, which the diagram shows at once, then clears its minutes, as the
	 * triggers dialog's OK does.
	 */
	@Test
	public void setsATimerTriggerOnAStartEvent() throws Exception {
		// StartTimer replaces StartEvent, so start1 is a timer event.
		IFile file = process("Timer.bpm", "StartTimer");
		Workbenches.run(() -> {
			ITimerEvent start = (ITimerEvent) open(file).getElementById("start1");
			CommandStack stack = MFUIPlugin.getDefault().getEditDomain(start).getCommandStack();
			EditTriggersHelper helper = new EditTriggersHelper(start);
			// Only hours and minutes are set here; the everyDay policy asserted below is not set
			// by the test.
			EditTriggersHelper.EditTriggerInfo trigger = (EditTriggersHelper.EditTriggerInfo) helper.createNewEditChildInfo(null);
			trigger.setHours("8");
			trigger.setMinutes("30");
			List<EditTriggersHelper.EditTriggerInfo> infos = new ArrayList<EditTriggersHelper.EditTriggerInfo>();
			infos.add(trigger);
			stack.execute(new EditTriggerCommand(start, infos));
			assertEquals(1, start.getTriggerList().size());
			// the diagram's trigger layer shows it at once: its bookmark's tool tip counts the trigger
			GraphicalViewer viewer = (GraphicalViewer) MFUIPlugin.getActiveMultiEditor().getAdapter(GraphicalViewer.class);
			// Takes the first figure of the layer named Trigger Layer, the bookmark of the trigger
			// just set.
			IFigure bookmark = (IFigure) ((LayerManager) viewer.getEditPartRegistry().get(LayerManager.ID))
					.getLayer("Trigger Layer").getChildren().get(0);
			assertEquals("1 Trigger set", ((Label) bookmark.getToolTip().getChildren().get(0)).getText());
			// The model element is kept so the second edit can be checked on the same object.
			IMFElement set = start.getTriggerList().get(0);
			assertEquals("everyDay 8 30", set.valueOf("@schedulePolicy") + " " + set.valueOf("@hours") + " " + set.valueOf("@minutes"));

			// The entry is rebuilt by the helper from the model, so the second command edits the
			// existing trigger rather than adding one.
			infos.set(0, (EditTriggersHelper.EditTriggerInfo) helper.createEditChildInfoList().get(0));
			// An empty string clears the minutes while the hours stay 8.
			infos.get(0).setMinutes("");
			stack.execute(new EditTriggerCommand(start, infos));
			assertEquals("8", set.valueOf("@hours"));
			assertEquals("", set.valueOf("@minutes"));
			// Two undos, one per executed command, leave the start timer with no triggers, as in
			// the copied file.
			stack.undo();
			stack.undo();
			assertEquals(0, start.getTriggerList().size());
			return null;
		});
	}

	/** A process made from Order.bpm with its start event of the given type, opened in the process editor. */
	private IFile process(String name, String startType) throws Exception {
		// Both tests share this project; it and its Processes folder are made only on first use.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("commands");
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			project.getFolder("Processes").create(true, true, null);
		}
		// Reads Order.bpm from the BPMProjectEditor class's package as UTF-8 text, so the element
		// name can be replaced before the file is written.
		String order = new String(BPMProjectEditor.class.getResourceAsStream("Order.bpm").readAllBytes(), StandardCharsets.UTF_8);
		IFile file = project.getFolder("Processes").getFile(name);
		// Each test uses its own file name, since creating a file that already exists fails.
		file.create(new ByteArrayInputStream(order.replace("StartEvent", startType).getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/**
	 * Opens the file in the active page and returns the editor's model; the cast expects a .bpm
	 * file to open in BPMProjectEditor.
	 */
	private static IBPMProject open(IFile file) throws Exception {
		return (IBPMProject) ((BPMProjectEditor) IDE.openEditor(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file)).getInputModel();
	}

	/**
	 * Joins the name attributes with single spaces and no leading space, so orderId, amount and
	 * approved give "orderId amount approved".
	 */
	private static String names(List<? extends IMFElement> elements) {
		StringBuilder names = new StringBuilder();
		for (IMFElement element : elements) {
			names.append(names.length() == 0 ? "" : " ").append(element.valueOf("@name"));
		}
		return names.toString();
	}
}
