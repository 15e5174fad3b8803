// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;

/** The text and image of an element in a model tree. */
public interface IMFTreeNodePresentation {
	String getText(IMFElement modelElem);

	String getText(IMFElement modelElem, IResource resource);

	Image getImage(IMFElement modelElem);
}
