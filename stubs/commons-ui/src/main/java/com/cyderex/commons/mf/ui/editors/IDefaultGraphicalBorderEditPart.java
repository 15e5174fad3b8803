// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.editpolicies.IBorderFigureEditPolicy;

/** A node part whose highlight border is drawn by one of its edit policies. */
public interface IDefaultGraphicalBorderEditPart {
	/** The policy drawing the border, or null. */
	IBorderFigureEditPolicy getBorderFigureEditPolicy();
}
