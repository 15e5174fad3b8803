/*
 * Result node for one workspace project, holding the diagram files with matches and flattening
 * their elements on request.
 */
package com.cyderex.bpm.ui.search;

import com.google.common.collect.Lists;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class SearchResultProject {
	private IProject wsProject;
	private List<SearchResultBPMDiagramFile> resultFiles;
	
	public SearchResultProject(IProject wsProject) {
		super();
		this.wsProject = wsProject;
	}

	public IProject getWorkspaceProject() {
		return wsProject;
	}
	
	public List<SearchResultBPMDiagramFile> getResultFiles() {
		// Null until setResultFiles runs; after that the stored list itself is returned, not a
		// copy.
		if (resultFiles != null) {
			return resultFiles;
		}
		return Collections.emptyList();
	}
	
	public void setResultFiles(List<SearchResultBPMDiagramFile> resultFiles) {
		this.resultFiles = resultFiles;
	} 
	
	public int getResultElementsCount() {
		return getResultElements().size();
	}
	
	public List<ISearchResultElement> getResultElements() {
		// A new list is built on each call, so the count also walks all files every time.
		List<ISearchResultElement> list = Lists.newArrayList();
		for(SearchResultBPMDiagramFile r : getResultFiles()) {
			list.addAll(r.getResultElements());
		}
		return list;
	}
}
