/*
 * End event figure whose only specific behaviour is returning the terminate end-event icon from
 * the shared image registry.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

public class EndTerminateFigure extends AbstractGenericEndEventFigure {

	@Override
	protected Image computeIcon(final IMFElement element) {
		return BPMImages.get(BPMImages.Key.FIGURE_END_TERMINATE);
	}
}
