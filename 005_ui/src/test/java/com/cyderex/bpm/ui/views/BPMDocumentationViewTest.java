/*
 * Checks the documentation view against the process editor's selection. After the view is shown
 * and task1 is selected in the diagram, the test reads the view's panels in order. It edits the
 * first panel's text, commits it with a focus-out and undoes the change on the editor's command
 * stack. It then edits the second panel, leaves it by changing the Outline's selection and saves
 * the editor. The saved file on disk is checked after the workbench run ends.
 */
package com.cyderex.bpm.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.DocumentationPanel;
import com.cyderex.commons.mf.ui.views.DocumentationView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A user task selected in the process editor shows its project documentation, description and analyst notes in
 * the documentation view (BPMPerspectiveContributor's controller); documentation typed there is set on the task
 * through the editor's command stack, also when the user leaves the text by selecting another element in the Outline.
 */
@RunWith(OsgiRunner.class)
public class BPMDocumentationViewTest {

	@Test
	public void showsAndSetsTheSelectedTasksDocumentation() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("doc");
		project.create(null);
		project.open(null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		IFile file = processes.getFile("Order.bpm");
		// The process comes from Order.bpm next to this test class, put in a fixed-name project
		// that must not exist yet.
		file.create(BPMDocumentationViewTest.class.getResourceAsStream("Order.bpm"), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(workbenchPage, file);
			IMFElement task = ((IBPMProject) editor.getInputModel()).getElementById("task1");
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			DocumentationView view = (DocumentationView) workbenchPage.showView(DocumentationView.ID);
			// The view is shown first and the editor activated after it, so the editor is the
			// active part when task1 is selected and the view follows that selection.
			workbenchPage.activate(editor);
			viewer.select((EditPart) viewer.getEditPartRegistry().get(task));

			// Each panel is recorded as its title and its text in view order; the expected list
			// fixes that order and an empty Analyst Notes for task1.
			List<String> shown = new ArrayList<String>();
			for (DocumentationPanel panel : view.getPanels()) {
				shown.add(panel.getTitle() + ": " + panel.getText().getText());
			}
			assertEquals("[Project Documentation: The clerk checks the order against the stock., "
					+ "User Documentation: Opens the order form., Analyst Notes: ]", shown.toString());

			Text documentation = view.getPanels().get(0).getText();
			documentation.setText("Checks the stock.");
			// FocusOut is sent as leaving the field would send it, and the model is checked
			// straight after.
			documentation.notifyListeners(SWT.FocusOut, new Event());
			// The XPath string() yields the text of the task's ProjectDocumentation/Documentation
			// child, or an empty string when there is none.
			assertEquals("Checks the stock.", task.valueOf("string(ProjectDocumentation/Documentation)"));
			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			// One undo restores the original text, so the edit went through the editor's command
			// stack as a single command.
			assertEquals("The clerk checks the order against the stock.",
					task.valueOf("string(ProjectDocumentation/Documentation)"));

			// No FocusOut is sent this time; the text must be committed by the Outline selection
			// change below for the save to contain it.
			view.getPanels().get(1).getText().setText("Opens and fills in the order form.");
			IContentOutlinePage outline = (IContentOutlinePage) ((ContentOutline) workbenchPage
					.showView(IPageLayout.ID_OUTLINE)).getCurrentPage();
			// The Outline's current first selected element is used as task1's node, because the
			// Outline follows the editor's selection.
			EditPart taskNode = (EditPart) ((IStructuredSelection) outline.getSelection()).getFirstElement();
			IMFElement end = ((IBPMProject) editor.getInputModel()).getElementById("end1");
			// end1's part is taken from the registry of that node's own viewer, so the new
			// selection belongs to the outline page's viewer and not to the diagram's.
			outline.setSelection(new StructuredSelection(taskNode.getViewer().getEditPartRegistry().get(end)));
			// Saving writes the file while the model holds the second panel's committed text.
			editor.doSave(null);
			return null;
		});
		// The file is read after Workbenches.run returns; the second panel's text is stored under
		// Description, and the assertion message prints the whole file when the check fails.
		try (InputStream in = file.getContents(true)) {
			String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains("<Description>Opens and fills in the order form.</Description>"));
		}
	}
}
