package com.cyderex.bpm.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.commons.mf.ui.search.AbstractMFSearchResultElement;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchPatternData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A search by name over the workspace's processes, as the search page runs it: the tasks whose names hold the
 * pattern are listed from both processes, and nothing else.
 */
@RunWith(OsgiRunner.class)
public class SearchQueryTest {

	@Test
	public void findsTasksByNameAcrossProcesses() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("search");
		project.create(null);
		project.open(null);
		String text;
		try (InputStream in = getClass().getResourceAsStream("/com/cyderex/bpm/ui/editors/Order.bpm")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String parcels = text.replace("Check order", "Inspect parcel");
		project.getFile("Parcels.bpm").create(new ByteArrayInputStream(parcels.getBytes(StandardCharsets.UTF_8)), true, null);
		String returns = text.replace("Check order", "Inspect return").replace("name=\"Ship\"", "name=\"Refund\"");
		project.getFile("Returns.bpm").create(new ByteArrayInputStream(returns.getBytes(StandardCharsets.UTF_8)), true, null);

		SearchPatternData data = new SearchPatternData();
		data.setCurrentPattern("inspect");
		data.setFiles(SearchPage.getWorkspaceScope());
		SearchQuery query = new SearchQuery(data);
		assertTrue(query.run(new NullProgressMonitor()).isOK());

		SearchResult result = (SearchResult) query.getSearchResult();
		List<String> found = new ArrayList<>();
		for (SearchResultProject resultProject : result.getResultProjects()) {
			for (ISearchResultElement element : resultProject.getResultElements()) {
				AbstractMFSearchResultElement e = (AbstractMFSearchResultElement) element;
				found.add(e.getFile().getName() + ":" + e.getElement().getDOMElement().attributeValue("name"));
			}
		}
		Collections.sort(found);
		assertEquals("[Parcels.bpm:Inspect parcel, Returns.bpm:Inspect return]", found.toString());
		assertEquals("'inspect' - 2 matches", result.getLabel());
	}
}
