/*
 * Model element for an activity parameter; it reports IActivityParameter as its public type, and
 * the shared clipboard table in BPMElement uses that type as its lookup key.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IActivityParameter;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		ActivityParameter ::= BPMElement
 */
public final class ActivityParameter extends BPMElement implements IActivityParameter {
	public static final QName QNAME = getQName("ActivityParameter");
	private static final Class<IActivityParameter> PUBLIC_TYPE = IActivityParameter.class;

	public ActivityParameter(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final Class<IActivityParameter> getPublicType() {
		return PUBLIC_TYPE;
	}
}
