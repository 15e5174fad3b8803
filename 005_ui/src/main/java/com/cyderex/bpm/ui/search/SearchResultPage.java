/*
 * Search result page that opens matches in the BPM project editor. Selecting a container or an
 * element yields jump information made of the file, a marker from that node's marker creator and
 * the editor id.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.commons.mf.ui.search.AbstractSearchResultPage;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchResultElementsContainer;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public class SearchResultPage extends AbstractSearchResultPage {

	
	
	public SearchResultPage() {
		super(SearchTreeProvider.INSTANCE, BPMProjectEditor.class.getName());
	}

	@Override
	protected UnmodifiablePair<IMarker, IFile> getMarker(ISearchResultElement resultElement) throws CoreException {
		// Assumes the element is a SearchResultElement, so any other type fails with a cast
		// exception; a new search marker is created on its file on each call.
		IFile file = ((SearchResultElement)resultElement).getFile();
		IMarker marker = file.createMarker("org.eclipse.search.searchmarker");
		return new UnmodifiablePair<IMarker, IFile>(marker, file);
	}
	
	@Override
	protected JumpResultInfo doGetSingleJumpResultInfo(Object object) throws Exception {
		return getSingleJumpResultInfo(object, getEditorId());
	}
	
	public static JumpResultInfo getSingleJumpResultInfo(Object object, String editorId) throws Exception {
		IMarker marker = null;
		IFile file = null;
		// Containers are tested first; anything that is neither yields a null file and so a null
		// result.
		if(object instanceof SearchResultElementsContainer) {
			SearchResultElementsContainer searchResultElementsContainer = (SearchResultElementsContainer) object;
			file = searchResultElementsContainer.getFile();
			marker = searchResultElementsContainer.getMarkerCreator().createMarker();
		} else if (object instanceof ISearchResultElement) {
			ISearchResultElement resultElement = (ISearchResultElement) object;
			file = resultElement.getFile();
			marker = resultElement.getMarkerCreator().createMarker();
		}
		if (file == null) {
			return null;
		}
		return new JumpResultInfo(marker, file, editorId, null);
	}
	
}
