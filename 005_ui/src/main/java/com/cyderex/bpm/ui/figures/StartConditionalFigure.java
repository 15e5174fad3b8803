package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

/**
 * Draws the figure related to a {@link IStartConditional} process model.
 */
public class StartConditionalFigure extends AbstractGenericStartEventFigure {

    @Override
    protected Image computeIcon(final IMFElement model) {
        // Every model gets the same icon; the argument is not read.
        return BPMImages.get(BPMImages.Key.FIGURE_START_CONDITIONAL);
    }

}
