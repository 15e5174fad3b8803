/*
 * Draws an intermediate catching message event with its own icon, and makes every incoming
 * connection prefer to arrive from the left.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.ManhattanRayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.swt.graphics.Image;

public class IntermediateCatchingMessageFigure extends AbstractIntermediateCatchingFigure {

	@Override
	protected Image computeIcon(IMFElement model) {
		return BPMImages.get(BPMImages.Key.FIGURE_INTERMEDIATE_CATCHING_MESSAGE);
	}
	
	@Override
	public Map<Connection, Ray> computePreferredTargetRays(List<Connection> connections,
			Map<Connection, Ray> preferredSourceRayMap) {
		// The preferred source rays passed in are ignored, so the result depends only on which
		// connections there are.
		return doComputePreferredTargetRays(connections);
	}
	
	/**
	 * Returns null, not an empty map, when there are no connections; otherwise each connection is
	 * keyed once to the same LEFT ray, so a list of three gives a three-entry map.
	 */
	static final Map<Connection, Ray> doComputePreferredTargetRays(List<Connection> connections) {
		if (connections == null || connections.isEmpty()) {
			return null;
		}
		Map<Connection, Ray> map = new HashMap<>();
		for (Connection conn : connections) {
			Ray ray = ManhattanRayHelper.LEFT;
			map.put(conn, ray);
		}
		return map;
	}

}
