/*
 * Supplies children and labels for the search result tree: search result to projects, project to
 * diagram files, and a type-based result to its project's elements.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.ui.search.AbstractSearchTreeProvider;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

final class SearchTreeProvider extends AbstractSearchTreeProvider {
	
	public static final SearchTreeProvider INSTANCE = new SearchTreeProvider();
	
	private SearchTreeProvider() {
	}

	@Override
	public Object[] computeChildren(Object parentElement) {
		if (parentElement instanceof SearchResult) {
			return ((SearchResult) parentElement).getResultProjects().toArray();
		}
		if (parentElement instanceof SearchResultProject) {
			return ((SearchResultProject) parentElement).getResultFiles().toArray();
		}
		if (parentElement instanceof BPMElementTypeSearchResult) {
			return ((BPMElementTypeSearchResult)parentElement).getResultProject().getResultElements().toArray();
		}
		// Any other node, diagram files included, gets an empty array.
		return ArrayUtils.EMPTY_OBJECT_ARRAY;
	}
	
	@Override
	public ILabelProvider getLabelProvider() {
		// A new label provider is created and wrapped by the decorator on each call.
		return AbstractSearchTreeLabelProvider
				.createLabelDecorator(new SearchTreeLabelProvider());
	}
	

	private static final class SearchTreeLabelProvider extends
			AbstractSearchTreeLabelProvider {

		@Override
		public String getText(Object element) {
			// Projects show their workspace project name and diagram files their file name; other
			// nodes use the base text.
			if (element instanceof SearchResultProject) {
				return ((SearchResultProject)element).getWorkspaceProject().getName();
			}
			if (element instanceof SearchResultBPMDiagramFile) {
				return ((SearchResultBPMDiagramFile) element).getFile().getName();
			}
			return super.getText(element);
		}
		
		@Override
		public Image getImage(Object element) {
			if (element instanceof SearchResultProject) {
				// Projects use the workbench's shared project icon, diagram files the BPM project
				// image; everything else falls back to the base provider.
				return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_PROJECT");
			}
			if (element instanceof SearchResultBPMDiagramFile) {
				return BPMImages.PROJECT.get();
			}
			return super.getImage(element);
		}
	}
}
