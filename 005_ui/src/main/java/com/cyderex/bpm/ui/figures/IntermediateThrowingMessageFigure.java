/*
 * Draws an intermediate throwing message event and routes connections that leave it. The figure is
 * its own Manhattan rays provider, so the router asks it for preferred rays. Every outgoing
 * connection is asked to leave to the right. No preferred target rays are given. A helper measures
 * the offset between the centres of a connection's two end figures.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.ManhattanRayHelper;
import com.cyderex.commons.mf.ui.editors.ManhattanRaysProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.swt.graphics.Image;

public class IntermediateThrowingMessageFigure extends AbstractIntermediateThrowingFigure implements ManhattanRaysProvider {

	@Override
	protected Image computeIcon(IMFElement model) {
		return BPMImages.get(BPMImages.Key.FIGURE_INTERMEDIATE_THROWING_MESSAGE);
	}

	@Override
	protected ManhattanRaysProvider getManhattanRaysProvider() {
		// Returning this makes the router use the source and target ray methods of this class.
		return this;
	}
	
	@Override
	public Map<Connection, Ray> computePreferredSourceRays(List<Connection> connections,
			Map<Connection, Double> valuesMap) {
		// The values map is ignored, so every outgoing connection gets the same direction.
		return doComputePreferredSourceRays(connections);
	}
	
	/**
	 * Takes the bounds centre of each anchor owner, runs it through that figure's absolute and
	 * relative translations, and subtracts the source point from the target point.
	 */
	static final Point doDelta(Connection conn) {
		ConnectionAnchor srcAnchor = conn.getSourceAnchor();
		IFigure srcFigure = srcAnchor.getOwner();
		PrecisionPoint srcPoint = new PrecisionPoint(srcFigure.getBounds().getCenter());
		srcFigure.translateToAbsolute(srcPoint);
		srcFigure.translateToRelative(srcPoint);

		ConnectionAnchor tgxAnchor = conn.getTargetAnchor();
		IFigure tgxFigure = tgxAnchor.getOwner();
		PrecisionPoint tgxPoint = new PrecisionPoint(tgxFigure.getBounds().getCenter());
		tgxFigure.translateToAbsolute(tgxPoint);
		tgxFigure.translateToRelative(tgxPoint);
		int deltaY = tgxPoint.y - srcPoint.y;
		int deltaX = tgxPoint.x - srcPoint.x;
		// small vertical offsets are treated as aligned
		if (Math.abs(deltaY) < 90) {
			deltaY = 0;
		}
		return new Point(deltaX, deltaY);
	}
	
	static final Map<Connection, Ray> doComputePreferredSourceRays(List<Connection> connections) {
		// Returns null, not an empty map, when there are no connections.
		if (connections == null || connections.isEmpty()) {
			return null;
		}
		Map<Connection, Ray> map = new HashMap<>();
		for (Connection conn : connections) {
			// Each connection is keyed once to the RIGHT ray.
			Ray ray = ManhattanRayHelper.RIGHT;
			map.put(conn, ray);
		}
		return map;
	}

	@Override
	public Map<Connection, Ray> computePreferredTargetRays(List<Connection> connections,
			Map<Connection, Ray> preferredSourceRayMap) {
		// Returns null, so this figure gives no preferred target rays.
		return null;
	}
}
