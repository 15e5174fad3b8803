/*
 * Draws an intermediate throwing event that adds nothing to its parent figure except the icon
 * under the link image key.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

public class IntermediateThrowingLinkFigure extends AbstractIntermediateThrowingFigure {

	@Override
	protected Image computeIcon(IMFElement model) {
		return BPMImages.get(BPMImages.Key.FIGURE_INTERMEDIATE_THROWING_LINK);
	}

}
