/*
 * Node edit policy for BPM shapes that turns off mouse-over highlighting and asks
 * BPMBorderProvider for highlight and selection borders matching the part's figure and the current
 * zoom.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.commons.mf.ui.borders.IMFBorder;
import com.cyderex.commons.mf.ui.editpolicies.DefaultGraphicalNodeEditPolicy;

import org.eclipse.gef.GraphicalEditPart;

public class BPMGraphicalNodeEditPolicy extends DefaultGraphicalNodeEditPolicy {

	@Override
	public boolean enableHighlightOnMouseOver() {
		return false;
	}

	public final IMFBorder createHighlightBorder(GraphicalEditPart grEditPart, double zoom) {
		// The border depends only on the figure's type and the zoom, so tasks get a TaskBorder
		// scaled to that zoom.
		return BPMBorderProvider.getHighlightBorder(grEditPart.getFigure(), zoom);
	}

	public final IMFBorder createSelectionBorder(GraphicalEditPart grEditPart, double zoom) {
		return BPMBorderProvider.getSelectionBorder(grEditPart.getFigure(), zoom);
	}
}
