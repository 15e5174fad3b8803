/*
 * Localized-comment element for an analyst note; it reports IAnalystNote as its public type and
 * returns one update strategy object shared by every instance.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.MultiDocumentionUpdateStrategy;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		AnalystNote ::= LocalizedComment
 */
public final class AnalystNote extends LocalizedComment implements IAnalystNote {
	public static final QName QNAME = getQName("AnalystNote");
	private static final Class<IAnalystNote> PUBLIC_TYPE = IAnalystNote.class;
	/**
	 * Created once when the class is initialized, so getUpdateStrategy hands the same object to
	 * every analyst note rather than one per instance.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new MultiDocumentionUpdateStrategy();

	public AnalystNote(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IAnalystNote> getPublicType() {
		return PUBLIC_TYPE;
	}
}
