/*
 * Writes two versions of one signal into a new project and opens them in a compare editor through
 * MFStructureDiffViewer on the UI thread. Among the editor's switching panes it finds the signal
 * structure viewer and reads the diff nodes under the signal. kinds turns each child into its uuid
 * and kind of change and sorts them, so the check does not depend on the order in which the viewer
 * lists them.
 */
package com.cyderex.bpm.signal.ui.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Two versions of a signal (a parameter renamed, one added, one removed) compared as the program does: the
 * structure pane lists exactly these three parameters, with their kinds of change, under the signal.
 */
@RunWith(OsgiRunner.class)
public class BPMSignalCompareTest {

	@Test
	public void listsTheChangedParameters() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("compare");
		project.create(null);
		project.open(null);
		// The left version is signal s0 with parameters s1, s2 and s3.
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Signal uuid=\"s0\" name=\"OrderShipped\">\n"
				+ "  <Parameter uuid=\"s1\" name=\"orderId\" type=\"integer\"/>\n"
				+ "  <Parameter uuid=\"s2\" name=\"shippingDate\" type=\"date\"/>\n"
				+ "  <Parameter uuid=\"s3\" name=\"carrier\" type=\"string\"/>\n</Signal>\n";
		// The right version renames s1, drops s3 and adds s4 before the closing tag; s2 is the
		// same on both sides, so it must not appear among the changes.
		String changed = text.replace("name=\"orderId\"", "name=\"order\"")
				.replace("  <Parameter uuid=\"s3\" name=\"carrier\" type=\"string\"/>\n", "")
				.replace("</Signal>", "  <Parameter uuid=\"s4\" name=\"weight\" type=\"float\"/>\n</Signal>");
		IFile left = project.getFile("OrderShipped.signal");
		left.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		IFile right = project.getFile("OrderShipped2.signal");
		right.create(new ByteArrayInputStream(changed.getBytes(StandardCharsets.UTF_8)), true, null);

		// The workbench calls run inside Workbenches.run; the block returns null because it has no
		// value to give.
		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			MFStructureDiffViewer.compareEachOther(left, right, null, true, false, page.getWorkbenchWindow().getShell());
			IEditorPart editor = page.getActiveEditor();
			// compareEachOther is expected to leave the compare editor as the page's active
			// editor, and the lines that follow read it from there.
			assertTrue(String.valueOf(editor), editor.getEditorInput() instanceof CompareEditorInput);
			BPMSignalStructureDiffViewer structure = null;
			// Each switching pane holds one viewer; the structure pane is the one whose viewer is
			// of the signal's own class, and if there are several, the last one found is kept.
			List<CompareViewerSwitchingPane> panes = Workbenches.all(editor.getSite().getShell(), CompareViewerSwitchingPane.class);
			for (CompareViewerSwitchingPane pane : panes) {
				if (pane.getViewer() instanceof BPMSignalStructureDiffViewer) {
					structure = (BPMSignalStructureDiffViewer) pane.getViewer();
				}
			}
			assertNotNull("structure pane", structure);

			// The first tree item is the signal node, and its children are the parameter diffs.
			DiffNode signal = (DiffNode) structure.getTree().getItem(0).getData();
			// s1 renamed is a change, s3 removed is a deletion and s4 added is an addition; the
			// one-digit uuids make the string sort follow uuid order.
			assertEquals("[s1:" + Differencer.CHANGE + ", s3:" + Differencer.DELETION + ", s4:" + Differencer.ADDITION + "]",
					kinds(signal).toString());
			return null;
		});
	}

	/** The changed children of the node: uuid and kind of change, by uuid. */
	private static List<String> kinds(DiffNode parent) {
		List<String> kinds = new ArrayList<>();
		for (IDiffElement child : parent.getChildren()) {
			DiffNode node = (DiffNode) child;
			// A deletion has only a left side and an addition only a right side, so the comparator
			// is taken from whichever side exists: the left for s3, the right for s4.
			IMFStructureComparator c = (IMFStructureComparator) (node.getLeft() != null ? node.getLeft() : node.getRight());
			// Masking with CHANGE_TYPE_MASK removes the direction bits of the kind, leaving only
			// addition, deletion or change.
			kinds.add(c.getElement().valueOf("@id") + ":" + (node.getKind() & Differencer.CHANGE_TYPE_MASK));
		}
		Collections.sort(kinds);
		return kinds;
	}
}
