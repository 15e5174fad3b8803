/*
 * Groups the search matches found in one diagram file, using only the inherited container
 * behaviour.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.commons.mf.ui.search.SearchResultElementsContainer;

import org.eclipse.core.resources.IFile;

public class SearchResultBPMDiagramFile extends SearchResultElementsContainer {

	public SearchResultBPMDiagramFile(IFile diagramFile) {
		super(diagramFile);
	}

}
