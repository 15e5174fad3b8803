// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import java.util.Comparator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

/** A found element. */
public interface ISearchResultElement {
	Comparator<ISearchResultElement> SEARCH_RESULT_COMPARATOR = (e1, e2) -> String.CASE_INSENSITIVE_ORDER
			.compare(String.valueOf(e1.getLabel()), String.valueOf(e2.getLabel()));

	IFile getFile();

	String getLabel();

	Image getImage();

	/** Makes the marker an editor goes to to show the element. */
	IMarkerCreator getMarkerCreator();

	interface IMarkerCreator {
		IMarker createMarker() throws CoreException;
	}
}
