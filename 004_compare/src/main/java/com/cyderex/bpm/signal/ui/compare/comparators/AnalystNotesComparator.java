/*
 * Binds the static comparator behaviour to the analyst notes container type; the factory maps that
 * type to this class.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

public final class AnalystNotesComparator extends MFStaticComparator {
    public AnalystNotesComparator(final IMFCompareManager compareManager) {
        super(IAnalystNotes.class, compareManager);
    }
}
