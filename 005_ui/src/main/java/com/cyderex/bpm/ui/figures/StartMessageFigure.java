/*
 * Draws a start event that carries a message icon, and lends its target-side connection routing to
 * the intermediate catching message figure. The figure is its own Manhattan rays provider.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.ManhattanRaysProvider;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.swt.graphics.Image;

public class StartMessageFigure extends AbstractGenericStartEventFigure 
	implements ManhattanRaysProvider {
	
    @Override
	protected Image computeIcon(IMFElement model) {
		return BPMImages.get(BPMImages.Key.FIGURE_START_MESSAGE);
	}

    @Override
	protected ManhattanRaysProvider getManhattanRaysProvider() {
    	return this;
    }

	@Override
	public Map<Connection, Ray> computePreferredSourceRays(
			List<Connection> connections,
			Map<Connection, Double> preferredSegmentsLength) {
		return null;
	}

	@Override
	public Map<Connection, Ray> computePreferredTargetRays(
			List<Connection> connections,
			Map<Connection, Ray> preferredSourceRayMap) {
		// Only the connection list is passed to the shared static helper, so the preferred source
		// rays computed earlier do not affect the result.
		return IntermediateCatchingMessageFigure.doComputePreferredTargetRays(connections);
	}
}
