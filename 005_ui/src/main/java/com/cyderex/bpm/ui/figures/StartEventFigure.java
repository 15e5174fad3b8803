package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

/**
 * Draws the figure related to a {@link IStartEvent} process model.
 */
public class StartEventFigure extends AbstractGenericStartEventFigure {

    @Override
    protected final Image computeIcon(IMFElement model) {
        // The icon is fixed and does not depend on the model.
        return BPMImages.FIGURE_START_EVENT.get();
    }

}
