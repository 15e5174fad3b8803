package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

/**
 * A BPM-specific comparator for analyst notes.
 */
public final class AnalystNotesComparator 
		extends 
			MFStaticComparator {

	/**
	 * Constructs a BPM-specific comparator for BPMN analyst notes.
	 * @param compareManager the compare manager used to
	 * get label providers, property descriptor factory,
	 * tree configurations, etc.
	 */
	public AnalystNotesComparator(
			IMFCompareManager compareManager) {
		// This is a static comparator for the IAnalystNotes container. BPMComparatorFactory maps
		// IAnalystNotes to this class.
		super(
				IAnalystNotes.class, 
				compareManager);
	}

}
