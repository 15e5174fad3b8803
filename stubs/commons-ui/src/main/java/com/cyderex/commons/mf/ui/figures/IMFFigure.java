// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.IFigure;

/** A draw2d figure built by a graph config for a model element. */
public interface IMFFigure extends IFigure {
	IFigure getFigureForBorder();
}
