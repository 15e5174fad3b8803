package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.ISimpleParameter;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * BPM {@link SimpleParameter}.
 */
public class SimpleParameter extends BPMElement implements ISimpleParameter {
	/**
	 * Property QName
	 */
	public static final QName QNAME = getQName("SimpleParameter", "bpm");
	/**
	 * Reported by getPublicType. Every instance returns this one shared Class object for the
	 * ISimpleParameter interface.
	 */
	private static final Class<ISimpleParameter> PUBLIC_TYPE = ISimpleParameter.class;

	/**
	 * Creates a new {@link SimpleParameter} from element and with the specified
	 * modelId.
	 * 
	 * @param elem
	 *            the linked element.
	 * @param modelId
	 *            the modelId
	 */
	public SimpleParameter(Element elem, String modelId) {
		super(elem, modelId);
	}

	@Override
	public Class<ISimpleParameter> getPublicType() {
		return PUBLIC_TYPE;
	}

}
