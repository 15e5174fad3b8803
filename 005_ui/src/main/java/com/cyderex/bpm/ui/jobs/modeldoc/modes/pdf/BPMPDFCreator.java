/*
 * Sets up the shared PDF model-documentation creator for BPM models. The constructor hands the
 * base class a fixed, ordered list of attribute types, which the RTF creator also reuses. Chapter
 * breaking differs from the base in one case: elements that follow a lane stay in the lane's
 * chapter, except lanes and pools.
 */
package com.cyderex.bpm.ui.jobs.modeldoc.modes.pdf;

import com.lowagie.text.Phrase;
import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFCreator;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Element;

public class BPMPDFCreator extends PDFCreator {

	/**
	 * Ordered attribute types given to the base creator. The RTF creator passes the same list, and
	 * it is wrapped as unmodifiable so neither creator can change it for the other.
	 */
	public static final List<ModelDocAttributeType> MODELDOC_ATTR_TYPES;
	static {
		List<ModelDocAttributeType> t = new ArrayList<ModelDocAttributeType>();
		t.add(ModelDocAttributeType.GENERAL);
		t.add(BPMDocAttributeType.CONDITION);
		t.add(BPMDocAttributeType.PUBLISH);
		t.add(BPMDocAttributeType.DURATION_PROCESSING);
		t.add(BPMDocAttributeType.DURATION_WAIT);
		t.add(BPMDocAttributeType.NOTIFICATION);
		t.add(BPMDocAttributeType.SOCIAL);
		MODELDOC_ATTR_TYPES = Collections.unmodifiableList(t);
	}

	public BPMPDFCreator(Writer log) {
		super(log, MODELDOC_ATTR_TYPES);
	}

	@Override
	protected boolean appendComment(Phrase p, Element el) {
		return super.appendComment(p, el);
	}

	/**
	 * Elements following a lane, other than lanes and pools, stay in the lane's chapter.
	 */
	@Override
	protected boolean needsNewChapter(String elementTag, String lastChapterTag) {
		// Tags are compared ignoring case. For example, with lastChapterTag "LANE", the element
		// "Task" returns false, while "pool" or "Lane" falls through to the base rule.
		if ("Lane".equalsIgnoreCase(lastChapterTag) && !"Lane".equalsIgnoreCase(elementTag) && !"Pool".equalsIgnoreCase(elementTag)) {
			return false;
		}
		return super.needsNewChapter(elementTag, lastChapterTag);
	}
	
}
