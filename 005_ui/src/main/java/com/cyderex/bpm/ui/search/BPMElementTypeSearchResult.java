/*
 * Holds the outcome of an element-type search and notifies search-view listeners when it changes.
 * The query's engine calls `setResultProject`, which stores the project and fires an event. Labels
 * combine the query's type list with a match count taken from the stored project.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.BPMImages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

public final class BPMElementTypeSearchResult implements ISearchResult
{
	private final BPMElementTypeSearchQuery query;

	/**
	 * Every access is synchronized on the list itself, because listeners may be added or removed
	 * from another thread while a background search fires events.
	 */
	private List<ISearchResultListener> listeners;

	/**
	 * Null until a search sets a non-null project, which only happens when matches were found.
	 */
	private SearchResultProject project;

	public BPMElementTypeSearchResult(BPMElementTypeSearchQuery query)
	{
		this.query = query;
		listeners = new ArrayList<ISearchResultListener>();
	}

	@Override
	public void addListener(ISearchResultListener l)
	{
		synchronized (listeners)
		{
			listeners.add(l);
		}
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		return BPMImages.PROJECT.getDescriptor();
	}

	@Override
	public String getLabel()
	{
		// For example, "Task, Gateway - 3 matches".
		return query.getResultLabel() + " - " + getOccurrencesLabel();
	}

	private String getOccurrencesLabel()
	{
		if (project != null)
		{
			int count = project.getResultElements().size();
			// A count of 1 gives "1 match" and a count of 3 gives "3 matches". A null project
			// gives "0 matches".
			return count + (count > 1 ? " matches" : " match");
		}
		return "0 matches";
	}

	@Override
	public ISearchQuery getQuery()
	{
		return query;
	}

	@Override
	public String getTooltip()
	{
		return getLabel();
	}

	@Override
	public void removeListener(ISearchResultListener l)
	{
		synchronized (listeners)
		{
			listeners.remove(l);
		}
	}

	protected void fireChange(SearchResultEvent e)
	{
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners during notification without deadlocking or breaking iteration. The set
		// copy also notifies a listener registered twice only once.
		HashSet<ISearchResultListener> copiedListeners = new HashSet<ISearchResultListener>();
		synchronized (listeners)
		{
			copiedListeners.addAll(listeners);
		}
		for (ISearchResultListener l : copiedListeners)
		{
			l.searchResultChanged(e);
		}
	}

	public void setResultProject(SearchResultProject project)
	{
		this.project = project;
		fireChange(new _ResultEvent(this));

	}

	/**
	 * Without matches, a placeholder is built holding the query's file and no elements. It is not
	 * stored, so every call returns a new object.
	 */
	public SearchResultProject getResultProject()
	{
		if (project != null) { return project; }
		IFile file = query.getFile();
		SearchResultProject searchResultProject = new SearchResultProject(file.getProject());
		searchResultProject.setResultFiles(Collections
				.singletonList(new SearchResultBPMDiagramFile(query.getFile())));
		return searchResultProject;
	}

	/**
	 * Carries no data beyond its source result and only signals that the result project was
	 * replaced.
	 */
	static final class _ResultEvent extends SearchResultEvent
	{
		private static final long serialVersionUID = 1L;

		protected _ResultEvent(ISearchResult searchResult)
		{
			super(searchResult);
		}
	}

}
