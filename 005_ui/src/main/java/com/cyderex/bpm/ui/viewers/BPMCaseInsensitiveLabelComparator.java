/*
 * Orders BPM elements by their label text ignoring case, so "alpha" sorts before "Beta"; labels
 * come from the shared provider on each comparison.
 */
package com.cyderex.bpm.ui.viewers;

import com.cyderex.bpm.model.IBPMElement;

import java.util.Comparator;

public class BPMCaseInsensitiveLabelComparator implements
		Comparator<IBPMElement> {

	public static final Comparator<IBPMElement> INSTANCE = new BPMCaseInsensitiveLabelComparator();
	
	private BPMCaseInsensitiveLabelComparator() {
		
	}
	
	@Override
	public int compare(IBPMElement elem1, IBPMElement elem2) {
		return String.CASE_INSENSITIVE_ORDER.compare(
				BPMElementLabelProvider.INSTANCE.getText(elem1), 
				BPMElementLabelProvider.INSTANCE.getText(elem2));
	}
}
