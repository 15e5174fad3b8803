/*
 * Choice gateway figure whose only specific behaviour is returning the exclusive gateway icon from
 * its dedicated image constant.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

public class ExclusiveGatewayFigure extends AbstractChoiceGatewayFigure {

	@Override
	protected Image computeIcon(final IMFElement element) {
		return BPMImages.FIGURE_EXCLUSIVE_GATEWAY.get();
	}
}
