/*
 * Draws the inclusive gateway by reusing the choice-gateway figure and supplying only its own
 * icon, fetched from BPMImages each time.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

public class InclusiveGatewayFigure extends AbstractChoiceGatewayFigure {

	@Override
	protected Image computeIcon(IMFElement model) {
		return BPMImages.FIGURE_INCLUSIVE_GATEWAY.get();
	}

}
