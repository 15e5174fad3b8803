/*
 * Searches the workspace for references to the selected BPM element. The pattern from SearchHelper
 * is combined with the element's root and own uuids, and the query is run in the background into
 * the search result view. The query is tagged with the diagram's file and uuid.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.ui.search.SearchPage;
import com.cyderex.bpm.ui.search.SearchQuery;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.search.SearchHelper;
import com.cyderex.commons.mf.ui.search.SearchPatternData;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Executes the search for references
 */
public class SearchReferencesAction extends LazySelectionAction {

	public SearchReferencesAction(IWorkbenchPart part) {
		super(part);
	}

	@Override
	protected final boolean calculateEnabled() {
		// Flow connectors are rejected before the IBPMElement test, so they disable the action
		// even if they are BPM elements.
		IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
		if (model instanceof IFlowConnector) {
			return false;
		}
		return model instanceof IBPMElement;
	}

	@Override
	public void run() {
		IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
		IMFRootElement rootElement = model.getRootElement();

		SearchPatternData patternData = getReferencesSearchPatternData(model);
		// These properties mark the query as coming from this action and record the diagram's file
		// and uuid.
		patternData.setProperty("SearchReferencesAction", Boolean.TRUE);
		patternData.setProperty("SearchReferencesAction.diagramFile", MFPlugin.getDefault().getFile(rootElement));
		patternData.setProperty("SearchReferencesAction.diagramUUID", rootElement.valueOf("@uuid"));
		ISearchQuery query = new SearchQuery(patternData);
		// The result view is activated first so the background query can report into it.
		NewSearchUI.activateSearchResultView();
		ISearchResultViewPart view = NewSearchUI.getSearchResultView();
		NewSearchUI.runQueryInBackground(query, view);
	}

	private static SearchPatternData getReferencesSearchPatternData(IMFElement model) {
		StringBuilder patterns = new StringBuilder();
		SearchHelper.appendPattern(model, patterns, true);
		// Example: a SearchHelper pattern P, root uuid R1 and element uuid E7 give "P|R1.E7".
		final String pattern = new StringBuilder(patterns.toString()).append("|")
				.append(model.getRootElement().valueOf("@uuid")).append(".").append(model.valueOf("@uuid")).toString();
		// The search covers the workspace scope that SearchPage supplies.
		IFile[] files = SearchPage.getWorkspaceScope();
		return SearchPatternData.getReferencesSearchPatternData(pattern, files, false, null);
	}
}
