/*
 * Adapts one matched BPM element in a file to the generic search result element, supplying its
 * label, icon, the element to select and the graph editor path.
 */
package com.cyderex.bpm.ui.search;

import com.google.common.io.Files;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.ICoupling;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIRegistry;
import com.cyderex.commons.mf.ui.search.AbstractMFSearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchResultElementsContainer;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

public final class SearchResultElement extends AbstractMFSearchResultElement {

	public SearchResultElement(IFile file, IBPMElement elem,
			SearchResultElementsContainer searchResultElementsContainer) {
		super(elem, file, searchResultElementsContainer);
	}

	@Override
	protected IMFElement getSelectableElement(IMFElement element) {
		// A coupling is not selected itself; its parent element is selected instead.
		if (element instanceof ICoupling) {
			return element.getParentElement();
		}
		return element;
	}

	public String computeLabel(IMFElement element, IFile file) {
		// Pools are labelled by their file's name without extension, e.g. "order.bpm" gives
		// "order"; other elements use the shared BPM label provider.
		if (element instanceof IPool) {
			return Files.getNameWithoutExtension(file.getName());
		}
		return BPMElementLabelProvider.INSTANCE.getText(element);
	}

	@Override
	public Image computeImage(IMFElement element, IFile file) {
		return BPMElementLabelProvider.INSTANCE.getImage(element);
	}

	@Override
	public String computeGraphEditorPath(IMFElement element) {
		// The path comes from the root XPath provider registered for the element's model id.
		return MFUIRegistry
				.getRootXPathProvider(element.getModelId())
				.computeCurrentRootXPath(element);
	}

	@Override
	public String computeGraphEditorInputPath(IMFElement element) {
		return computeGraphEditorPath(element);
	}
	
}
