/*
 * Trigger model element, the child kind listed by StartTimer.getTriggerList; it adds only its
 * QName and public interface type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.ITrigger;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Trigger extends BPMElement implements ITrigger {

	public static final QName QNAME = getQName("Trigger");
	private static final Class<ITrigger> PUBLIC_TYPE = ITrigger.class;

	public Trigger(Element elem, String modelId) {
		super(elem, modelId);
	}

	@Override
	public final Class<ITrigger> getPublicType() {
		return PUBLIC_TYPE;
	}
}
