// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

/** The text and image of a graph editor page, from the element it shows. */
public interface IMFTitlePresentation {
	Image getImage(IMFElement modelElem);

	String getText(IMFElement modelElem);
}
