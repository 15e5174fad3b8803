package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

/**
 * A BPM-specific comparator for BPM projects.
 */
public final class BPMProjectComparator 
		extends 
			MFStaticComparator {

	/**
	 * Constructs a BPM-specific comparator for 
	 * a BPM project.
	 * @param compareManager the compare manager used to
	 * get label providers, property descriptor factory,
	 * tree configurations, etc.
	 */
	public BPMProjectComparator(
			IMFCompareManager compareManager) {
		// This is a static comparator bound to IBPMProject. The factory maps the project type to
		// this class.
		super(
				IBPMProject.class, 
				compareManager);
	}

}
