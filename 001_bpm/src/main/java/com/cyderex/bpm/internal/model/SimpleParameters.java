package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.ISimpleParameter;
import com.cyderex.bpm.model.ISimpleParameters;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * BPM {@link SimpleParameters}.
 */
public class SimpleParameters extends BPMElement implements ISimpleParameters {
	/**
	 * Property QName
	 */
	public static final QName QNAME = getQName("SimpleParameters", "bpm");
	/**
	 * Reported by getPublicType. Every instance returns this one shared Class object for the
	 * ISimpleParameters interface.
	 */
	private static final Class<ISimpleParameters> PUBLIC_TYPE = ISimpleParameters.class;

	/**
	 * Creates a new {@link SimpleParameters} from element and with the
	 * specified modelId.
	 * 
	 * @param elem
	 *            the linked element.
	 * @param modelId
	 *            the modelId
	 */
	public SimpleParameters(Element elem, String modelId) {
		super(elem, modelId);
	}

	@Override
	public Class<ISimpleParameters> getPublicType() {
		return PUBLIC_TYPE;
	}

	@SuppressWarnings("unchecked")
	public List<ISimpleParameter> getSimpleParameterList() {
		// Only direct SimpleParameter children are selected. The raw cast relies on each wrapped
		// element being an ISimpleParameter.
		return (List) selectElements("SimpleParameter", null);
	}

}
