/*
 * Go-to action for a measurement that has a parent and a non-blank start attribute; it targets the
 * element whose id is that attribute's value. isAvailable checks only that the attribute is
 * present. The lookup by id happens in computeTargetXPath, which returns null when no element has
 * that id.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.commons.mf.IMFElement;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Go to start element of measurement specified by 'start' attribute
 */
public class GoToOwnerStartMeasurementAction extends BPMGoToElementAction {

	public GoToOwnerStartMeasurementAction(IWorkbenchPart part) {
		super(part);
	}

	public GoToOwnerStartMeasurementAction(IWorkbenchPart part, IMFElement model) {
		super(part, model);
	}

	@Override
	protected boolean isAvailable(IMFElement model) {
		if (model instanceof IMeasurement && model.getParentElement() != null) {
			String startId = ((IMeasurement) model).valueOf("@start");
			if (!StringUtils.isBlank(startId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected String computeTargetXPath(IMFElement model) {
		if (!(model instanceof IMeasurement)) {
			return null;
		}
		String startId = ((IMeasurement) model).valueOf("@start");
		IMFElement elem = model.getElementById(startId);
		if (elem != null) {
			return elem.getXPath();
		}
		return null;
	}

}
