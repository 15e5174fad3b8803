/*
 * Draws an intermediate throwing event whose icon depends on the model's execution attribute.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.swt.graphics.Image;

public class IntermediateThrowingEventFigure extends AbstractIntermediateThrowingFigure {

	@Override
	protected final Image computeIcon(IMFElement model) {
    	// Only a MANUAL execution mode gives the manual icon; any other result of the lookup gives
    	// the service icon.
    	if (ExecutionMode.MANUAL == ExecutionMode.get(model.valueOf("@execution"))) {
    		return BPMImages.FIGURE_INTERMEDIATE_THROWING_MANUAL_EVENT.get();
    	} else {
    		return BPMImages.FIGURE_INTERMEDIATE_THROWING_SERVICE_EVENT.get();
    	}
	}
	
}
