/*
 * Holds the outcome of one search query as per-project result nodes and notifies registered
 * listeners when that list is replaced. getLabel and getTooltip recompute the match count from the
 * stored projects on each call. The listener list is guarded by its own monitor.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.search.SearchPatternData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

public class SearchResult implements ISearchResult {

	private SearchQuery query;
	private List<ISearchResultListener> listeners;
	/**
	 * Stays null until setResultProjects is called; readers go through getResultProjects, which
	 * maps null to an empty list.
	 */
	private List<SearchResultProject> projects;
	
	public SearchResult(SearchQuery query) {
		this.query = query;
		this.listeners = new ArrayList<ISearchResultListener>();
	}
	
	@Override
	public void addListener(ISearchResultListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return BPMImages.PROJECT.getDescriptor();
	}

	@Override
	public String getLabel() {
		int cnt = 0;
		for (SearchResultProject prj : getResultProjects()) {
			cnt += prj.getResultElementsCount();
		}
		SearchPatternData patternData = query.getPatternData();
		String txt = patternData.getCurrentPattern();
		if(Boolean.TRUE.equals(patternData.getProperty("SearchReferencesAction"))) {
			// drop the part after the last '|' before taking the final id
			int pos = txt.lastIndexOf('|');
			if(pos >= 0)
				txt = txt.substring(0, pos);
			txt = MFElementHelper.getFinalId(txt);
		}
		// Gives e.g. "'x' - 1 match" or "'x' - 0 matches"; only a count of exactly one uses the
		// singular.
		return "'" + txt + "' - " + cnt + " "+ (cnt == 1 ? "match" : "matches");
	}

	@Override
	public ISearchQuery getQuery() {
		return query;
	}

	@Override
	public String getTooltip() {
		return getLabel();
	}

	@Override
	public void removeListener(ISearchResultListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	protected void fireChange(SearchResultEvent e) {
		// Listeners are copied under the lock and called outside it, so a callback may add or
		// remove listeners without blocking; the set also merges a listener registered twice into
		// one call.
		HashSet<ISearchResultListener> copiedListeners = new HashSet<ISearchResultListener>();
		synchronized (listeners) {
			copiedListeners.addAll(listeners);
		}
		for (ISearchResultListener listener : copiedListeners) {
			listener.searchResultChanged(e);
		}
	}
	
	public void setResultProjects(List<SearchResultProject> projects) {
		this.projects = projects;
		fireChange(new FileResultEvent(this));
	}
	
	public List<SearchResultProject> getResultProjects() {
		if (projects != null) {
			return projects;
		}
		return Collections.emptyList();
	}
	
	
}
