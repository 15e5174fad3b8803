/*
 * Go-to action for a measurement that targets the element MeasurementClipboardHandler reports as
 * measured. isAvailable and computeTargetXPath both resolve that element in the same way. The
 * action is available only when such an element exists, and the target is that element's XPath.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Go to the element measured by the selected measurement
 */
public class GoToMeasuredElementAction extends BPMGoToElementAction {

	public GoToMeasuredElementAction(IWorkbenchPart part) {
		super(part);
	}

	public GoToMeasuredElementAction(IWorkbenchPart part, IMFElement model) {
		super(part, model);
	}

	@Override
	protected boolean isAvailable(IMFElement model) {
		@SuppressWarnings("deprecation")
		IMFElement measuredElement = model instanceof IMeasurement? MeasurementClipboardHandler.getMeasuredElement((IMeasurement)model): null;
		if (measuredElement != null) {
			return true;
		}
		return false;
	}

	@Override
	protected String computeTargetXPath(IMFElement model) {
		@SuppressWarnings("deprecation")
		IMFElement measuredElement = model instanceof IMeasurement? MeasurementClipboardHandler.getMeasuredElement((IMeasurement)model): null;
		if (measuredElement != null) {
			return measuredElement.getXPath();
		}
		return null;
	}

}
