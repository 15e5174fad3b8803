// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;

/** A button (a tab) shown on a bookmark figure. */
public interface IMFBookmarkButton extends IFigure {
	/** What a button shows; equal data: nothing to redraw. */
	interface IMFBookmarkButtonData {
	}

	/** The size the button wants. */
	Dimension getBookmarkDim();
}
