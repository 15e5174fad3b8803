/*
 * Creates a start or stop measurement for a selected flow connector. computeParent records the
 * connector and places the measurement in the node container of the element being measured.
 * fillNewElement then positions it relative to that element and writes the type, status and
 * connector attributes. Any other selection leaves the parent null.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection.Type;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractAddMeasurementCommand extends AbstractAddLaneChildCommand {
	
	private IBPMNodesContainer container;
	private IFlowConnector connector;
	private final Type type;

	public AbstractAddMeasurementCommand(String modelId, Type type) {
		super(IMeasurement.class, modelId);
		this.type = type;
	}

	/**
	 * Returns the container found by the last computeParent call, or null.
	 */
	public final IBPMNodesContainer getContainer() {
		return this.container;
	}
	
	@Override
	protected IMFElement computeParent() {
		// Reset on every call so that a connector from an earlier selection is not reused.
		this.connector = null;
		this.container = null;
		IMFElement selectedModel = getSingleSelectedModel();
		if (selectedModel instanceof IFlowConnector) {
			this.connector = (IFlowConnector) selectedModel;
			IMFElement measuredElement = MeasurementClipboardHandler.getMeasuredElement(this.connector, this.type);
			this.container = BPMHelper.getBPMNodesContainer(measuredElement);
		} else if (selectedModel instanceof IBPMNodesContainer) {
		}
		return this.container;
	}

	@Override
	public boolean canAddTo(IMFElement targetModel) {
		return false;
	}
	
	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent) {
		if (this.connector != null) {
			// place the measurement above the measured element: left of it for a start, right of it for a stop
			IMFElement measuredElement = MeasurementClipboardHandler.getMeasuredElement(this.connector, this.type);
			int offsetX = -70;
			// For example, a measured element at gr:x 200 and gr:y 300 gives (130, 210) for a
			// start and (270, 210) for a stop.
			if (Type.STOP == this.type)
				offsetX = offsetX * -1;
			int offsetY = -90;
			Point center = new Point(Integer.parseInt(measuredElement.valueOf("@gr:x")) + offsetX,
					Integer.parseInt(measuredElement.valueOf("@gr:y")) + offsetY);
			// Set before the superclass call so that its clamp and its gr:x and gr:y write use
			// this point.
			this.setLocation(center);
		}
		super.fillNewElement(newElement, parent);
		((MFElement) newElement).setAttribute("type", this.type.attributeValue);
		if (this.type == Type.START) {
			((MFElement) newElement).setAttribute("status", MeasurementClipboardHandler.AVAILABLE_STATUS[0]);
		}
		if (this.connector != null) {
			String connId = this.connector.valueOf("@id");
			((MFElement) newElement).setAttribute("connector", connId);
		}
	}
	
}
