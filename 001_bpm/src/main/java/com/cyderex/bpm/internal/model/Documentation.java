/*
 * Model object for a Documentation element: a LocalizedComment that reports IDocumentation as its
 * public type and supplies a MultiDocumentionUpdateStrategy for updates.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.MultiDocumentionUpdateStrategy;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Documentation extends LocalizedComment implements
		IDocumentation {

	public static final QName QNAME = getQName("Documentation");
	private static final Class<IDocumentation> PUBLIC_TYPE = IDocumentation.class;
	/**
	 * One static strategy instance is returned by getUpdateStrategy for every Documentation
	 * object, so any state it holds is shared across all of them.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new MultiDocumentionUpdateStrategy();

	public Documentation(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IDocumentation#getPublicType()
	 */
	@Override
	public final Class<IDocumentation> getPublicType() {
		return PUBLIC_TYPE;
	}
}
