package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.DefaultManhattanConnectionRouter;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public final class BPMManhattanConnectionRouter extends DefaultManhattanConnectionRouter {
	
	public BPMManhattanConnectionRouter() {
		super(5);
	}
	
	// Only probes the anchors; no horizontal offset is computed, so null is always returned.
	private Integer computeX(Connection connection) {
		try {
			
			Object anchor = connection.getSourceAnchor();
			anchor = connection.getTargetAnchor();
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());

		}
		return null;
	}

	/**
	 * Only x is shifted and y comes from the base point, e.g. ref (100, 40) with an offset of 5
	 * becomes (105, 40). Without an offset, the base router's point is returned unchanged.
	 */
	protected Point computeNewPoint(Point ref, Connection connection) {
		Integer x = computeX(connection);
		if (x == null) {
			return ref;
		}
		PrecisionPoint p = new PrecisionPoint(ref.x + x.intValue(), ref.y);
		return p;
	}
	
	/**
	 * Gets the start point.
	 * 
	 * @param connection the connection
	 * 
	 * @return the start point
	 */
	@Override
	protected Point getStartPoint(Connection connection) {
		// Start and end points both go through computeNewPoint, so they are adjusted the same way.
		return computeNewPoint(super.getStartPoint(connection), connection);
	}

	/**
	 * Gets the end point.
	 * 
	 * @param connection the connection
	 * 
	 * @return the end point
	 */
	@Override
	protected Point getEndPoint(Connection connection) {
		return computeNewPoint(super.getEndPoint(connection), connection);
	}

}
