package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IPropertyParameter;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * BPM {@link PropertyParameter}.
 */
public class PropertyParameter extends BPMElement implements IPropertyParameter {
	/**
	 * Property QName
	 */
	public static final QName QNAME = getQName("PropertyParameter", "bpm");
	/**
	 * Reported by getPublicType. Every instance returns this one shared Class object for the
	 * IPropertyParameter interface.
	 */
	private static final Class<IPropertyParameter> PUBLIC_TYPE = IPropertyParameter.class;

	/**
	 * Creates a new {@link PropertyParameter} from element and with the
	 * specified modelId.
	 * 
	 * @param elem
	 *            the linked element.
	 * @param modelId
	 *            the modelId
	 */
	public PropertyParameter(Element elem, String modelId) {
		super(elem, modelId);
	}

	@Override
	public Class<IPropertyParameter> getPublicType() {
		return PUBLIC_TYPE;
	}

}
