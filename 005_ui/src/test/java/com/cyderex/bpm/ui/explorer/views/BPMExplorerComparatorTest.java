/*
 * Opens the explorer view on the UI thread and points it at the workspace root. It then creates,
 * off the UI thread, a project with the BPM nature holding a Signals folder and a Processes folder
 * with three copies of one process file. Back on the UI thread it refreshes, expands Processes,
 * and collects the project's children and the data-bearing grandchildren, indenting the
 * grandchildren by two spaces. The expected string fixes both the folder order and the name order
 * of processes.
 */
package com.cyderex.bpm.ui.explorer.views;

import static org.junit.Assert.assertEquals;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Models Explorer lists a BPM project's folders and processes in the order of the project's comparator. */
@RunWith(OsgiRunner.class)
public class BPMExplorerComparatorTest {

	@Test
	public void listsProcessesBeforeSignalsAndProcessesByName() throws Exception {
		CommonViewer viewer = Workbenches.run(() -> {
			MFExplorerView explorer = (MFExplorerView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(MFExplorerView.ID);
			// the resources' adapters and page input of the IDE's workbench advisor; the tests' workbench has neither
			IDE.registerAdapters();
			// With the workspace root as input, projects are the tree's top-level items, which the
			// search below expects.
			explorer.getCommonViewer().setInput(ResourcesPlugin.getWorkspace().getRoot());
			return explorer.getCommonViewer();
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("explorer");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// Gives the project the BPM nature, so it is shown as a BPM project with the ordering
		// under test.
		description.setNatureIds(new String[] {"com.cyderex.bpm.businessmodelingnature"});
		project.setDescription(description, null);
		project.getFolder("Signals").create(true, true, null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		// Created as Ship, Check, Order, so creation order differs from the expected Check, Order,
		// Ship.
		for (String name : new String[] {"Ship.bpm", "Check.bpm", "Order.bpm"}) {
			processes.getFile(name).create(
					BPMExplorerComparatorTest.class.getResourceAsStream("/com/cyderex/bpm/ui/views/Order.bpm"), true, null);
		}

		List<String> shown = Workbenches.run(() -> {
			viewer.refresh();
			// Expanding Processes one level creates its child items; Signals stays collapsed.
			viewer.expandToLevel(processes, 1);
			List<String> texts = new ArrayList<String>();
			for (TreeItem item : viewer.getTree().getItems()) {
				if (project.equals(item.getData())) {
					for (TreeItem child : item.getItems()) {
						texts.add(child.getText());
						for (TreeItem grandChild : child.getItems()) {
							// A collapsed JFace tree node can hold a placeholder child item with
							// no data, which is skipped here.
							if (grandChild.getData() != null) {
								texts.add("  " + grandChild.getText());
							}
						}
					}
				}
			}
			return texts;
		});
		// Processes are shown without the .bpm extension, and Processes comes before Signals.
		assertEquals("[Processes,   Check,   Order,   Ship, Signals]", shown.toString());
	}
}
