/*
 * End event figure with the message end icon that also supplies preferred source rays for
 * Manhattan connection routing, reusing the intermediate throwing message figure's logic.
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

public class EndMessageFigure extends AbstractGenericEndEventFigure implements ManhattanRaysProvider {

	@Override
	protected Image computeIcon(final IMFElement element) {
		return BPMImages.get(BPMImages.Key.FIGURE_END_MESSAGE);
	}

	@Override
	protected ManhattanRaysProvider getManhattanRaysProvider() {
		// The figure serves as its own rays provider for connection routing.
		return this;
	}

	@Override
	public Map<Connection, Ray> computePreferredSourceRays(List<Connection> connections, Map<Connection, Double> positions) {
		// Source rays come from the shared helper in IntermediateThrowingMessageFigure; the
		// positions map is not used.
		return IntermediateThrowingMessageFigure.doComputePreferredSourceRays(connections);
	}

	@Override
	public Map<Connection, Ray> computePreferredTargetRays(List<Connection> connections, Map<Connection, Ray> preferredSourceRays) {
		// No preferred target rays are computed, so null is returned.
		return null;
	}
}
