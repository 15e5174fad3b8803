// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

/**
 * A found model element: its label and image (computed when first shown), and the marker an
 * editor goes to (attribute "LOCATIONS": the path of the element to select in its document, as
 * the validation markers have it).
 */
public abstract class AbstractMFSearchResultElement implements ISearchResultElement {
	/** Marker attribute: the path of the root of the graph page showing the element. */
	public static final String GRAPH_EDITOR_PATH = "GRAPH_EDITOR_PATH";
	/** Marker attribute: the path of the input of the graph page showing the element. */
	public static final String GRAPH_EDITOR_INPUT_PATH = "GRAPH_EDITOR_INPUT_PATH";

	private final IMFElement element;
	private final IFile file;
	private final SearchResultElementsContainer container;
	private final String path;
	private String label;
	private Image image;

	protected AbstractMFSearchResultElement(IMFElement element, IFile file, SearchResultElementsContainer container) {
		this.element = element;
		this.file = file;
		this.container = container;
		this.path = element.getDOMElement().getUniquePath();
	}

	public abstract String computeLabel(IMFElement element, IFile file);

	public abstract Image computeImage(IMFElement element, IFile file);

	public abstract String computeGraphEditorPath(IMFElement element);

	public abstract String computeGraphEditorInputPath(IMFElement element);

	/** The element the editor selects for the found one. */
	protected IMFElement getSelectableElement(IMFElement element) {
		return element;
	}

	public final IMFElement getElement() {
		return element;
	}

	public final IFile getFile() {
		return file;
	}

	public final SearchResultElementsContainer getContainer() {
		return container;
	}

	public String getLabel() {
		if (label == null) {
			label = computeLabel(element, file);
		}
		return label;
	}

	public Image getImage() {
		if (image == null) {
			image = computeImage(element, file);
		}
		return image;
	}

	public IMarkerCreator getMarkerCreator() {
		return () -> {
			IMarker marker = file.createMarker(SearchResultElementsContainer.SEARCH_MARKER);
			IMFElement selectable = getSelectableElement(element);
			marker.setAttribute("LOCATIONS", (selectable == null ? element : selectable).getDOMElement().getUniquePath());
			marker.setAttribute(IMarker.LOCATION, getLabel());
			marker.setAttribute(GRAPH_EDITOR_PATH, computeGraphEditorPath(element));
			marker.setAttribute(GRAPH_EDITOR_INPUT_PATH, computeGraphEditorInputPath(element));
			return marker;
		};
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AbstractMFSearchResultElement && file.equals(((AbstractMFSearchResultElement) obj).file)
				&& path.equals(((AbstractMFSearchResultElement) obj).path);
	}

	@Override
	public int hashCode() {
		return file.hashCode() * 31 + path.hashCode();
	}

	@Override
	public String toString() {
		return file.getFullPath() + path;
	}
}
