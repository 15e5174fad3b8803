/*
 * Search-view change event with no payload beyond its source result, unlike `_ResultEvent` in
 * `BPMElementTypeSearchResult`.
 */
package com.cyderex.bpm.ui.search;

import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.SearchResultEvent;

class FileResultEvent extends SearchResultEvent
{
	private static final long serialVersionUID = 1L;

	protected FileResultEvent(ISearchResult searchResult)
	{
		super(searchResult);
	}
}
