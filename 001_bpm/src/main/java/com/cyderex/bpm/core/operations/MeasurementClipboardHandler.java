/*
 * Copies measurements and decides which flow connectors a measurement may be attached to. A
 * measurement copies its type, its status, a connector id reference and a start UUID reference.
 * getAvailableFlowConnectors scans every FlowConnector in the measurement's model and uses
 * getMeasuredElement to find the element each connector measures for the measurement's connection
 * type. It keeps the connector when isValidMeasuredActivity accepts that element. The measured
 * element is the connector's parent for a STOP type and its target node otherwise.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasurementClipboardHandler extends AbstractBPMClipboardHandler {

	public static final String[] AVAILABLE_STATUS = { "Active", "Ready" };

	public MeasurementClipboardHandler(
			Map<Class<? extends IMFElement>,IMFClipboardHandler> nsUriToModulesMap,
			Class<? extends IMFElement> elemClass) {
		super(nsUriToModulesMap, elemClass);
	}

	@Override
	void fillAttributesToCopy(
			List<IClipboardAttributeDescriptor> attributesToCopy) {
		super.fillAttributesToCopy(attributesToCopy);
		attributesToCopy.add(new ClipboardAttributeDescriptor("type", "Type", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL) );
		attributesToCopy.add(new ClipboardAttributeDescriptor("status", "Status", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL) );
		// The connector is copied as a plain id reference, and the start below as a UUID
		// reference.
		attributesToCopy.add(new ClipboardIdRefsAttributeDescriptor("connector", "Sequence Flow", false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL) );
		attributesToCopy.add(new ClipboardUUIDRefsAttributeDescriptor("start","Start",false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL ) );
	}
	
	/**
	 * Rejects null, catching and throwing link events, manual tasks, and any element whose
	 * execution attribute equals ExecutionMode.MANUAL_EXECUTION. Every other element is accepted.
	 */
	public final static boolean isValidMeasuredActivity(IMFElement measuredElement, MeasurementConnection.Type type){
		if(measuredElement == null){
			return false;
		}
		if(measuredElement instanceof IIntermediateCatchingLink){
			return false;
		}
		if(measuredElement instanceof IIntermediateThrowingLink){
			return false;
		}
		if(measuredElement instanceof IManualTask){
			return false;
		}
		String execution = measuredElement.valueOf("@execution");
		if(ExecutionMode.MANUAL_EXECUTION.equals(execution)){
			return false;
		}
		return true;
	}
	
	public final static List<IFlowConnector> getAvailableFlowConnectors(IMeasurement measurement){
		List<IFlowConnector> connectors = new ArrayList<IFlowConnector>();
		if(measurement != null){
			// The connection type is computed once and applied to every connector in the scan.
			MeasurementConnection.Type type = MeasurementConnection.computeType(measurement);
			// For example, with a STOP type, a connector whose parent is a manual task is left
			// out, while one whose parent is a non-manual task is kept.
			for(IMFElement elem : measurement.getRootElement().getElementsByQualifiedName("FlowConnector")){
				IFlowConnector connector = (IFlowConnector) elem;
				IMFElement measuredElement = getMeasuredElement(connector, type);
				if(isValidMeasuredActivity(measuredElement, type)){
					connectors.add(connector);
				}
			}
			return connectors;
		}
		// A null measurement yields an empty list, never null.
		return connectors;
	}
	
	/**
	 * Resolves the measurement's own connector and connection type; returns null when the
	 * measurement is null.
	 */
	public final static IMFElement getMeasuredElement(IMeasurement measurement){
		return measurement == null ? null : getMeasuredElement(measurement.getConnector(), MeasurementConnection.computeType(measurement));
	}
	
	public final static IMFElement getMeasuredElement(IFlowConnector connector , MeasurementConnection.Type type){
		// A null connector or type gives null, which isValidMeasuredActivity then rejects.
		if(connector == null || type == null){
			return null;
		}
		
		// A STOP type measures the connector's parent element; any other type measures the node
		// the connector points to.
		boolean isStop = MeasurementConnection.Type.STOP == type;
		return isStop ? connector.getParentElement() : connector.getTargetBPMNode();
	}

}
