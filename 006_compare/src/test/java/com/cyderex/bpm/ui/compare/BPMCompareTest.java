/*
 * Creates a project with two process files: the bundled Order.bpm and a copy changed by three text
 * replacements. It then drives the compare editor and checks the structure tree, the task's name
 * property, and the copy-and-save path. The left IFile links the steps: a process editor is opened
 * on it first, the compare editor saves into it, and afterwards its bytes, the model MFPlugin
 * returns for it and that editor's input model are checked. The process editor must be open before
 * the compare starts, because the final assertSame looks that editor up by the left file's input.
 */
package com.cyderex.bpm.ui.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;
import com.cyderex.commons.mf.ui.compare.properties.AbstractPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Two versions of a process (task renamed, task added, flow retargeted) compared as the program does: the
 * structure pane lists the three differences, the renamed task's name differs; copying the task from right to
 * left and saving writes the new name into the left file, which the model read next and the open process editor show.
 */
@RunWith(OsgiRunner.class)
public class BPMCompareTest {

	@Test
	public void showsDifferencesAndCopiesARenamedTaskToTheLeft() throws Exception {
		// getProject only gives a handle; the project must be created and opened before its folder
		// and files can be created.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("compare");
		project.create(null);
		project.open(null);
		IFolder processes = project.getFolder("Processes"); // where the process editor opens a process
		processes.create(true, true, null);
		String text;
		// The resource is looked up next to this class's package; if it is missing, in is null and
		// readAllBytes throws.
		try (InputStream in = getClass().getResourceAsStream("Order.bpm")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Each replace needs its exact text in Order.bpm; if one is absent, the copy just stays
		// the same there, and the failure shows later in the kind or name assertions. The three
		// edits are: task1 renamed, fc4 retargeted from end2 to end1, and a ManualTask task3
		// inserted before end2.
		String changed = text.replace("name=\"Check order\"", "name=\"Verify order\"")
				.replace("<FlowConnector id=\"fc4\" uuid=\"b9\" to=\"end2\"/>", "<FlowConnector id=\"fc4\" uuid=\"b9\" to=\"end1\"/>")
				.replace("<EndEvent id=\"end2\"", "<ManualTask id=\"task3\" uuid=\"b17\" name=\"Call\" gr:x=\"100\" gr:y=\"120\"/>\n      <EndEvent id=\"end2\"");
		IFile left = processes.getFile("Order.bpm");
		left.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		IFile right = processes.getFile("Order2.bpm");
		right.create(new ByteArrayInputStream(changed.getBytes(StandardCharsets.UTF_8)), true, null);

		// The lambda's return value is what run hands back; this block returns null, while the one
		// at the end returns the editor's model.
		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IDE.openEditor(page, left); // the left process open, unchanged, in its editor
			MFStructureDiffViewer.compareEachOther(left, right, null, true, false, page.getWorkbenchWindow().getShell());
			IEditorPart editor = page.getActiveEditor();
			// The compare must have become the active editor; the message shows what was active
			// instead.
			assertTrue(String.valueOf(editor), editor.getEditorInput() instanceof CompareEditorInput);
			List<CompareViewerSwitchingPane> panes = Workbenches.all(editor.getSite().getShell(), CompareViewerSwitchingPane.class);
			BPMStructureDiffViewer structure = null;
			// Keeps the last pane whose viewer is the BPM structure viewer; it stays null if there
			// is none, which the next assertion reports.
			for (CompareViewerSwitchingPane pane : panes) {
				if (pane.getViewer() instanceof BPMStructureDiffViewer) {
					structure = (BPMStructureDiffViewer) pane.getViewer();
				}
			}
			assertNotNull("structure pane", structure);

			// The tree's top items are the root's children, so the root is reached as the parent
			// of the first item's node; this needs at least one item in the tree.
			DiffNode root = (DiffNode) ((DiffNode) structure.getTree().getItem(0).getData()).getParent();
			DiffNode task = node(root, "task1");
			// getKind mixes the change type with direction bits; the mask keeps only ADDITION,
			// DELETION or CHANGE, so the test ignores direction.
			assertEquals(Differencer.CHANGE, task.getKind() & Differencer.CHANGE_TYPE_MASK);
			assertEquals(Differencer.ADDITION, node(root, "task3").getKind() & Differencer.CHANGE_TYPE_MASK);
			assertEquals(Differencer.CHANGE, node(root, "fc4").getKind() & Differencer.CHANGE_TYPE_MASK);
			// task1 is on both sides, so both comparators are set; a node that exists on one side
			// only, such as task3, has one side null.
			IMFStructureComparator l = (IMFStructureComparator) task.getLeft();
			IMFStructureComparator r = (IMFStructureComparator) task.getRight();
			IPropertyDescriptor name = null;
			// The descriptor is chosen by its id "name"; descriptors that are not
			// AbstractPropertyDescriptor are skipped, and the last match wins.
			for (IPropertyDescriptor descr : l.getPropertyDescriptors()) {
				if (descr instanceof AbstractPropertyDescriptor && "name".equals(((AbstractPropertyDescriptor) descr).getId())) {
					name = descr;
				}
			}
			assertNotNull("name property", name);
			assertEquals("Check order", name.getContent(l.getElement(), l.getProject()));
			assertEquals("Verify order", name.getContent(r.getElement(), r.getProject()));

			// select the task: the content pane shows it; its "copy right to left" action copies it, the editor saves
			structure.setSelection(new StructuredSelection(task), true);
			Event open = new Event();
			open.item = structure.getTree().getSelection()[0];
			structure.getTree().notifyListeners(SWT.DefaultSelection, open); // Enter on the node
			ActionContributionItem copy = null;
			// The same panes are searched again, now for the content viewer's toolbar. The action
			// is matched by its tooltip text, so changed wording in the compare plug-in makes the
			// lookup fail at the next assertion.
			for (CompareViewerSwitchingPane pane : panes) {
				if (pane.getViewer() instanceof ContentMergeViewer) {
					for (IContributionItem item : CompareViewerPane.getToolBarManager(pane).getItems()) {
						if (item instanceof ActionContributionItem && "Copy All Non-Conflicting Changes from Right to Left"
								.equals(((ActionContributionItem) item).getAction().getToolTipText())) {
							copy = (ActionContributionItem) item;
						}
					}
				}
			}
			assertNotNull("copy action", copy);
			copy.getAction().run();
			// Copying changed the left side, so the compare editor must be dirty before doSave
			// writes the left file.
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});

		// The file is read after the UI block has returned. Passing true to getContents reads it
		// even if the workspace is out of sync with the disk.
		try (InputStream in = left.getContents(true)) {
			String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains("name=\"Verify order\"") && !saved.contains("Check order"));
		}
		IMFRootElement model = MFPlugin.getModelOrCreate(left, "bpm");
		assertEquals("Verify order", model.valueOf("//UserTask[@id='task1']/@name"));
		// The same instance, not just equal content, shows that the open process editor's model is
		// the one MFPlugin gives for the saved file.
		assertSame(model, Workbenches.run(() -> ((MFMultiEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().findEditor(new FileEditorInput(left))).getInputModel()));
	}

	/** The node of the element with the id, searched depth first. */
	private static DiffNode node(DiffNode parent, String id) {
		for (IDiffElement child : parent.getChildren()) {
			DiffNode node = (DiffNode) child;
			// The left side is used when present, else the right, so nodes that exist on one side
			// only are still matched by id.
			IMFStructureComparator c = (IMFStructureComparator) (node.getLeft() != null ? node.getLeft() : node.getRight());
			if (id.equals(c.getElement().valueOf("@id"))) {
				return node;
			}
			// Searches the child's subtree before its next sibling. It returns the first match, or
			// null when no node has the id, and the callers then fail on the null.
			DiffNode found = node(node, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
