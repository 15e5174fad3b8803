/*
 * Container element holding analyst notes; it reports IAnalystNotes as its public type and lists
 * the notes it contains.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation.
 * 
 * @custom.grammar 
 * 		AnalystNotes ::= { AnalystNote* }  BPMElement
 */
public final class AnalystNotes extends BPMElement implements IAnalystNotes {
	public static final QName QNAME = getQName("AnalystNotes");
	private static final Class<IAnalystNotes> PUBLIC_TYPE = IAnalystNotes.class;

	public AnalystNotes(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final Class<IAnalystNotes> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final List<IAnalystNote> getAnalystNoteList() {
		// The path has no axis, so XPath's child axis applies: only direct AnalystNote children
		// are returned, not ones nested deeper.
		return selectElements("AnalystNote", null);
	}
}
