// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.ui.borders.IMFBorder;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/** Gives the borders drawn around a node when it is highlighted or selected (null: none), at a zoom. */
public interface IBorderFigureProviderEditPolicy extends EditPolicy {
	IMFBorder createHighlightBorder(GraphicalEditPart grEditPart, double zoom);

	IMFBorder createSelectionBorder(GraphicalEditPart grEditPart, double zoom);
}
