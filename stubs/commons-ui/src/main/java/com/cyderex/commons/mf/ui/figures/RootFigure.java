// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;

/** The figure of the diagram's root element: a freeform layer whose children are placed by their stored locations. */
public abstract class RootFigure extends FreeformLayer implements IMFFigure {
	protected RootFigure() {
		setLayoutManager(new FreeformLayout());
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
	}

	public IFigure getContentPane() {
		return this;
	}

	public IFigure getFigureForBorder() {
		return this;
	}

	public void dispose() {
	}
}
