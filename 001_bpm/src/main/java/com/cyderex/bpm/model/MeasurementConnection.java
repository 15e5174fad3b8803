/*
 * Wraps an IMeasurement as an AbstractFakeConnection whose referenced element is that same
 * measurement, and sorts measurements into start or stop by their type value.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;

public final class MeasurementConnection extends AbstractFakeConnection {

	public enum Type {
		START("Start"), STOP("Stop");

		public final String attributeValue;

		private Type(String attributeValue) {
			this.attributeValue = attributeValue;
		}
	};
	
	public final IMeasurement measurement;

	public MeasurementConnection(IMeasurement measurement) {
		this.measurement = measurement;
	}

	@Override
	public IMFElement getReferencedElement() {
		return measurement;
	}

	public static final Type computeType(IMeasurement measurement) {
		String typeAttrValue = measurement.valueOf("@type");
		if (Type.START.attributeValue.equals(typeAttrValue)) {
			return Type.START;
		} else {
			return Type.STOP;
		}
	}
}
