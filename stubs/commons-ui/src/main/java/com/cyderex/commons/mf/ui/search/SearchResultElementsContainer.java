// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/** The elements found in one file. */
public class SearchResultElementsContainer {
	/** The type of the markers the search results go to. */
	public static final String SEARCH_MARKER = "org.eclipse.search.searchmarker";

	private final IFile file;
	private final Set<ISearchResultElement> resultElements = new LinkedHashSet<ISearchResultElement>();

	public SearchResultElementsContainer(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public Set<ISearchResultElement> getResultElements() {
		return resultElements;
	}

	public void setResultElements(Collection<ISearchResultElement> elements) {
		resultElements.clear();
		resultElements.addAll(elements);
	}

	/** A marker on the file itself. */
	public ISearchResultElement.IMarkerCreator getMarkerCreator() {
		return () -> file.createMarker(SEARCH_MARKER);
	}
}
