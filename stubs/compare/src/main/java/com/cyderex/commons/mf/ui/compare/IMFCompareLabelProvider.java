// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

/** Texts and images of the elements in a compare. */
public interface IMFCompareLabelProvider<E extends IMFElement> {
	Image getImage(E element, IProject refProject);

	String getText(E element, IProject refProject);

	String getTextByIdRef(IMFRootElement rootElement, String idRef, IProject refProject);

	String getGenericText(Class<? extends IMFElement> type);

	String getIdRefsValueAsText(IMFRootElement rootElem, String idRefs, IProject refProject);
}
