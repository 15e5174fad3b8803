/*
 * Copies the sample process into a new project, opens it, and gets task1's edit part from the
 * viewer's registry, which is keyed by model element. It shows Properties for the task and checks
 * the active tab ids and the section classes of the selected tab. It then types a name, commits it
 * with Enter, and checks the model and the figure's labels. An undo through the editor's command
 * stack must restore both the model and the field. The helpers search the SWT control tree and the
 * Draw2D figure tree.
 */
package com.cyderex.bpm.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.properties.items.ScriptPropertyItemTest;
import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A user task selected in the process editor shows its General and Appearance tabs in the Properties view; a name
 * typed in the General tab's Name field renames the task in the model and the diagram, and undo brings it back.
 */
@RunWith(OsgiRunner.class)
public class UserTaskPropertiesTest {

	@Test
	public void showsTheUserTaskTabsAndRenamesItUndoably() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("props");
		project.create(null);
		project.open(null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		IFile file = processes.getFile("Order.bpm");
		file.create(BPMProjectEditor.class.getResourceAsStream("Order.bpm"), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(workbenchPage, file);
			IMFElement task = ((IBPMProject) editor.getInputModel()).getElementById("task1");
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			// The registry maps each model element to its edit part, so this is the part that
			// draws the task.
			GraphicalEditPart taskPart = (GraphicalEditPart) viewer.getEditPartRegistry().get(task);
			PropertySheet sheet = ScriptPropertyItemTest.showProperties(workbenchPage, editor, task);
			TabbedPropertySheetPage page = (TabbedPropertySheetPage) sheet.getCurrentPage();

			List<String> tabs = new ArrayList<String>();
			// getActiveTabs lists only the tabs shown for the current selection.
			for (ITabDescriptor tab : page.getActiveTabs()) {
				tabs.add(tab.getId());
			}
			// the Duration tab's only section is filtered out by TaskDurationPropertySectionFilter
			assertTrue(tabs.toString(), tabs.contains("general") && tabs.contains("appearance") && !tabs.contains("duration"));
			// General is the tab selected first, and the name field is looked for there.
			assertEquals("general", page.getSelectedTab().getId());
			assertTrue(hasSection(page, UserTaskPropertySection.class));
			assertTrue(hasSection(page, BPMElementDescriptionPropertySection.class));

			Text name = nameField(page.getControl());
			assertEquals("Check order", name.getText());
			// setText alone does not commit; the Enter KeyDown that follows applies the name to
			// the model.
			name.setText("Review");
			Event enter = new Event();
			enter.character = SWT.CR;
			name.notifyListeners(SWT.KeyDown, enter);
			assertEquals("Review", task.valueOf("@name"));
			// flush lets the viewer apply pending updates, so the figure shows the new name before
			// its labels are read.
			viewer.flush();
			// The label text goes into the failure message, so a mismatch shows what was drawn.
			assertTrue(labels(taskPart.getFigure()), labels(taskPart.getFigure()).contains("Review"));

			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			// The undo goes through the editor's command stack, so the rename must have been made
			// as a command on it.
			assertEquals("Check order", task.valueOf("@name"));
			// The field is searched for again, so the check reads the field the page shows after
			// the undo.
			assertEquals("Check order", nameField(page.getControl()).getText());

			// After switching by tab id, getCurrentTab returns appearance, and hasSection checks
			// its sections.
			page.setSelectedTab("appearance");
			assertTrue(hasSection(page, GenericTaskAppearancePropertySection.class));
			return null;
		});
	}

	private static boolean hasSection(TabbedPropertySheetPage page, Class<?> type) {
		// Only the sections of the tab selected now are checked.
		for (ISection section : page.getCurrentTab().getSections()) {
			if (type.isInstance(section)) {
				return true;
			}
		}
		return false;
	}

	/** The text field in the row labelled "Name:". */
	private static Text nameField(Control control) {
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				// The field is taken to be the first child of the composite that follows the Name:
				// label; any other layout throws a ClassCastException. The search is depth-first
				// and returns the first hit.
				if (children[i] instanceof org.eclipse.swt.widgets.Label && i + 1 < children.length
						&& "Name:".equals(((org.eclipse.swt.widgets.Label) children[i]).getText())) {
					return (Text) ((Composite) children[i + 1]).getChildren()[0];
				}
				Text text = nameField(children[i]);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static String labels(IFigure figure) {
		// Only Label figures add text, each followed by a space, e.g. "Review " for a figure with
		// one label inside.
		StringBuilder text = new StringBuilder(figure instanceof Label ? ((Label) figure).getText() + " " : "");
		for (Object child : figure.getChildren()) {
			text.append(labels((IFigure) child));
		}
		return text.toString();
	}
}
