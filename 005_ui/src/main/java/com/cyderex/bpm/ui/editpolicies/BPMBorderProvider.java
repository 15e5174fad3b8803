/*
 * Picks the selection and highlight borders for a BPM figure by its type: ellipse borders for
 * events, diamond borders for gateways, zoom-dependent TaskBorders for tasks, and the shared
 * defaults for everything else. The ellipse and diamond borders are built once as constants. Task
 * borders are created lazily and cached in static maps, one per distinct zoom value, and shared by
 * every caller. The instanceof checks run in order, so the first matching figure type decides the
 * border.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.ui.figures.AbstractEventFigure;
import com.cyderex.bpm.ui.figures.AbstractGatewayFigure;
import com.cyderex.bpm.ui.figures.AbstractTaskFigure;
import com.cyderex.bpm.ui.figures.BPMFigureHelper;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.bpm.ui.figures.PoolFigure;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.borders.IMFBorder;
import com.cyderex.commons.mf.ui.editpolicies.DefaultGraphicalNodeEditPolicy;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public class BPMBorderProvider {
	private static final IMFBorder ELLIPSE_SELECTION_BORDER = BorderProvider.getEllipseBorder(BPMFigureHelper.SELECTION_BORDER.getWidth(), BPMFigureHelper.SELECTION_BORDER.getColor(), null);
	private static final IMFBorder ELLIPSE_HIGHLIGHT_BORDER = BorderProvider.getEllipseBorder(DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getWidth(), DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getColor(), new Point(1, 1));
	private static final IMFBorder DIAMOND_SELECTION_BORDER = BorderProvider.getDiamondBorder(BPMFigureHelper.SELECTION_BORDER.getWidth(), BPMFigureHelper.SELECTION_BORDER.getColor(), null);
	private static final IMFBorder DIAMOND_HIGHLIGHT_BORDER = BorderProvider.getDiamondBorder(DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getWidth(), DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getColor(), new Point(1, 1));
	/**
	 * Keyed by the exact zoom double, so zooms of 1.0 and 1.5 give two cached borders, and the map
	 * gains one entry for each distinct zoom that is requested.
	 */
	private static final Map<Double, IMFBorder> TASK_SELECTION_BORDERS = new HashMap<Double, IMFBorder>();
	private static final Map<Double, IMFBorder> TASK_HIHGLIGHT_BORDERS = new HashMap<Double, IMFBorder>();

	public static final IMFBorder getSelectionBorder(IFigure figure, double zoom) {
		if (figure instanceof AbstractEventFigure)
			return ELLIPSE_SELECTION_BORDER;
		if (figure instanceof AbstractGatewayFigure)
			return DIAMOND_SELECTION_BORDER;
		if (figure instanceof AbstractTaskFigure) {
			// zoom is autoboxed to a Double, so a lookup finds a border only for a numerically
			// equal zoom.
			IMFBorder border = TASK_SELECTION_BORDERS.get(zoom);
			if (border == null) {
				// The first request at a given zoom creates the border and stores it; later
				// requests at that zoom reuse the same instance.
				border = new TaskBorder(BPMFigureHelper.SELECTION_BORDER.getWidth(), BPMFigureHelper.SELECTION_BORDER.getColor(), zoom);
				TASK_SELECTION_BORDERS.put(zoom, border);
			}
			return border;
		}
		// Lanes and pools get no selection border at all, so callers must accept null.
		if (figure instanceof LaneFigure || figure instanceof PoolFigure) {
			return null;
		}
		// Any other figure type falls back to the standard selection border.
		return BPMFigureHelper.SELECTION_BORDER;
	}

	public static final IMFBorder getHighlightBorder(IFigure figure, double zoom) {
		if (figure instanceof AbstractEventFigure)
			return ELLIPSE_HIGHLIGHT_BORDER;
		if (figure instanceof AbstractGatewayFigure)
			return DIAMOND_HIGHLIGHT_BORDER;
		if (figure instanceof AbstractTaskFigure) {
			IMFBorder border = TASK_HIHGLIGHT_BORDERS.get(zoom);
			if (border == null) {
				border = new TaskBorder(DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getWidth(), DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER.getColor(), zoom);
				TASK_HIHGLIGHT_BORDERS.put(zoom, border);
			}
			return border;
		}
		// Unlike selection, lanes and pools are not excluded here and receive the default
		// highlight border.
		return DefaultGraphicalNodeEditPolicy.HIGHLIGHT_BORDER;
	}

}
