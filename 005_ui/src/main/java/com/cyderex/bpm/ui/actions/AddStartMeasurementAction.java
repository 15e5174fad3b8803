/*
 * Hands the START connection type and the given workbench part to the shared measurement action
 * base.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.MeasurementConnection;

import org.eclipse.ui.IWorkbenchPart;

public class AddStartMeasurementAction extends AbstractAddMeasurementAction {

	public AddStartMeasurementAction(IWorkbenchPart part) {
		super(part, MeasurementConnection.Type.START);
	}
}
