/*
 * Model object for a Description element: a BPMComment whose only addition is reporting
 * IDescription as its public type, with all comment behaviour inherited from BPMComment.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IDescription;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Description extends BPMComment implements IDescription {

	public static final QName QNAME = getQName("Description");
	private static final Class<IDescription> PUBLIC_TYPE = IDescription.class;

	public Description(Element elem, String modelId) {
		super(elem, modelId);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IDescription#getPublicType()
	 */
	@Override
	public final Class<IDescription> getPublicType() {
		return PUBLIC_TYPE;
	}
}
