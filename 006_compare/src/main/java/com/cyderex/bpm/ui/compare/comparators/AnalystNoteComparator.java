package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractCommentComparator;

/**
 * A BPM-specific comparator for analyst note
 * comments.
 */
public final class AnalystNoteComparator 
		extends 
			AbstractCommentComparator {

	/**
	 * Constructs a BPM-specific comparator for 
	 * analyst note comments.
	 * @param compareManager the compare manager used to
	 * get label providers, property descriptor factory,
	 * tree configurations, etc.
	 */
	public AnalystNoteComparator(
			IMFCompareManager compareManager) {
		// This binds the generic comment comparator to IAnalystNote. The factory map registers
		// this class for that type.
		super(
				IAnalystNote.class, 
				compareManager);
	}

}
