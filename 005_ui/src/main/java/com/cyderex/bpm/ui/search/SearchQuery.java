/*
 * Holds the pattern data for one BPMN search and runs it through a fresh SearchQueryEngine, which
 * fills the SearchResult that this query creates lazily and then reuses.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.commons.mf.ui.search.SearchPatternData;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;

public class SearchQuery implements ISearchQuery {

	private SearchPatternData data;
	private ISearchResult searchResult;

	public SearchQuery(SearchPatternData data) {
		this.data = data;
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public String getLabel() {
		return "BPMN Search";
	}

	public ISearchResult getSearchResult() {
		// Created on first request and kept, so reruns fill the same result object the search view
		// already shows.
		if (searchResult == null)
			searchResult = new SearchResult(this);
		return searchResult;
	}

	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {
		try {
			// A new engine is made each run, so results from a previous run are replaced rather
			// than merged.
			new SearchQueryEngine(this).search();
			return Status.OK_STATUS;
		} catch (CoreException e) {
			// A CoreException becomes the returned status instead of propagating, so the framework
			// reports it as the outcome of the job.
			return e.getStatus();
		}
	}

	/**
	 * Returns the pattern data associated with this query.
	 * 
	 * @return the pattern data associated with this query
	 */
	public SearchPatternData getPatternData() {
		return data;
	}

}
