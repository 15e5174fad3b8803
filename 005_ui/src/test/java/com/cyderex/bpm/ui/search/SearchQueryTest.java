/*
 * Tests workspace search in two ways. The first test builds a SearchQuery from SearchPatternData
 * and runs it directly on the test thread. The second selects a task in the process editor, runs
 * the Search References action from the editor's action registry, and polls the first query
 * NewSearchUI holds until results arrive; it then jumps to the flow it found. Both tests make
 * their .bpm files from the editors' Order.bpm text by string replacement. found turns any result
 * into a sorted string of file and attribute pairs for comparison.
 */
package com.cyderex.bpm.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.actions.SearchReferencesAction;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.search.AbstractMFSearchResultElement;
import com.cyderex.commons.mf.ui.search.AbstractSearchResultPage;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchPatternData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Searches over the workspace's processes. */
@RunWith(OsgiRunner.class)
public class SearchQueryTest {

	/**
	 * A search by name, as the search page runs it: the tasks whose names hold the pattern are listed from both
	 * processes, and nothing else.
	 */
	@Test
	public void findsTasksByNameAcrossProcesses() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("search");
		project.create(null);
		project.open(null);
		String text = order();
		// Both copies rename the task 'Check order', so these two renamed tasks are the only names
		// that can hold 'inspect'.
		String parcels = text.replace("Check order", "Inspect parcel");
		project.getFile("Parcels.bpm").create(new ByteArrayInputStream(parcels.getBytes(StandardCharsets.UTF_8)), true, null);
		// Returns.bpm also renames Ship to Refund, so the two files differ in more than the
		// matching task.
		String returns = text.replace("Check order", "Inspect return").replace("name=\"Ship\"", "name=\"Refund\"");
		project.getFile("Returns.bpm").create(new ByteArrayInputStream(returns.getBytes(StandardCharsets.UTF_8)), true, null);

		SearchPatternData data = new SearchPatternData();
		// The pattern is lower case while the task names start with 'Inspect', so both hits show
		// that the name match ignores case.
		data.setCurrentPattern("inspect");
		// The scope is the set of files the search page uses for the whole workspace.
		data.setFiles(SearchPage.getWorkspaceScope());
		SearchQuery query = new SearchQuery(data);
		// run is called directly with a NullProgressMonitor rather than scheduled, so the result
		// is complete once it returns.
		assertTrue(query.run(new NullProgressMonitor()).isOK());

		SearchResult result = (SearchResult) query.getSearchResult();
		// found sorts the hits, so the expected order does not depend on the order in which files
		// were searched; the label counts 2, one hit per file.
		assertEquals("[Parcels.bpm:Inspect parcel, Returns.bpm:Inspect return]", found(result, "name"));
		assertEquals("'inspect' - 2 matches", result.getLabel());
	}

	/**
	 * Search References on a task, as the process editor's context menu runs it, with a second process that reuses
	 * the same ids: only the flow of the task's own process is listed, and opening it selects it in that editor.
	 */
	@Test
	public void searchReferencesListsOnlyTheFlowsOfTheTasksOwnProcess() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("references");
		project.create(null);
		project.open(null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		IFile parcels = processes.getFile("Parcels.bpm");
		IFile returns = processes.getFile("Returns.bpm");
		String text = order();
		// Both files are copies of Order.bpm and share every id, task1 and fc1 included; only uuid
		// b0 is made distinct, p0 in one file and r0 in the other.
		parcels.create(new ByteArrayInputStream(text.replace("uuid=\"b0\"", "uuid=\"p0\"").getBytes(StandardCharsets.UTF_8)), true, null);
		returns.create(new ByteArrayInputStream(text.replace("uuid=\"b0\"", "uuid=\"r0\"").getBytes(StandardCharsets.UTF_8)), true, null);

		SearchResult result = Workbenches.run(() -> {
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), parcels);
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			// task1 is selected in the Parcels.bpm editor's diagram, and the action works on this
			// selection.
			viewer.select((EditPart) viewer.getEditPartRegistry().get(((IBPMProject) editor.getInputModel()).getElementById("task1")));
			LazySelectionAction action = (LazySelectionAction) ((ActionRegistry) editor.getAdapter(ActionRegistry.class))
					.getAction(SearchReferencesAction.class.getName());
			// update is called so that enablement reflects the selection just made before it is
			// checked.
			action.update();
			assertTrue(action.isEnabled());
			action.run();
			// The first query known to NewSearchUI is taken as the one the action just started.
			return (SearchResult) NewSearchUI.getQueries()[0].getSearchResult();
		});
		// The result is polled every 100 ms for at most 600 tries, about a minute, until a project
		// appears; on timeout the assertions below fail.
		for (int i = 0; i < 600 && result.getResultProjects().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Only fc1 of Parcels.bpm is listed, although Returns.bpm holds an fc1 with the same id,
		// so references are resolved inside the task's own process.
		assertEquals("[Parcels.bpm:fc1]", found(result, "id"));
		assertEquals("'task1' - 1 match", result.getLabel());

		// a double click on the found flow
		AbstractMFSearchResultElement flow = (AbstractMFSearchResultElement) result.getResultProjects().get(0).getResultElements().get(0);
		Workbenches.run(() -> {
			// The jump info targets editors of BPMProjectEditor's id, and jump returns true when
			// it could open the element that way.
			assertTrue(AbstractSearchResultPage.jump(SearchResultPage.getSingleJumpResultInfo(flow, BPMProjectEditor.class.getName())));
			BPMProjectEditor editor = (BPMProjectEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			// The active editor must now be on Parcels.bpm, with the found flow's own model
			// element as its first selected edit part.
			assertEquals(parcels, editor.getEditorInput().getAdapter(IFile.class));
			List<?> selected = ((GraphicalViewer) editor.getAdapter(GraphicalViewer.class)).getSelectedEditParts();
			assertEquals(flow.getElement(), ((EditPart) selected.get(0)).getModel());
			return null;
		});
	}

	/** The found elements as "file:attribute value", sorted. */
	private static String found(SearchResult result, String attribute) {
		List<String> found = new ArrayList<>();
		for (SearchResultProject resultProject : result.getResultProjects()) {
			for (ISearchResultElement element : resultProject.getResultElements()) {
				AbstractMFSearchResultElement e = (AbstractMFSearchResultElement) element;
				// Each hit becomes the file name, a colon and the raw DOM attribute of the found
				// element; dom4j gives null when the element lacks the attribute.
				found.add(e.getFile().getName() + ":" + e.getElement().getDOMElement().attributeValue(attribute));
			}
		}
		// Sorting makes the string independent of result order; an empty result gives [].
		Collections.sort(found);
		return found.toString();
	}

	private String order() throws Exception {
		// The editors' Order.bpm is read from the classpath as UTF-8, and try-with-resources
		// closes the stream.
		try (InputStream in = getClass().getResourceAsStream("/com/cyderex/bpm/ui/editors/Order.bpm")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
