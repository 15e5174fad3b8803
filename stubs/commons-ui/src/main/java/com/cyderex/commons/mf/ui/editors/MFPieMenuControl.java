// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.IFigure;

/** The round menu shown around a selected node. */
public final class MFPieMenuControl {
	/** A node figure the pie menu is shown around. */
	public interface IPieMenuFigure {
		IFigure getFigureForPieMenu();
	}

	private MFPieMenuControl() {
	}
}
