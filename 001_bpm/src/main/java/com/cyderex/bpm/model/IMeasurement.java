/*
 * Placeable element tied to a single flow connector returned by getConnector.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IMeasurement extends IMFElement, IBPMElement, IPlaceableElement {

	String QUALIFIED_NAME = "Measurement";

	IFlowConnector getConnector();
}
