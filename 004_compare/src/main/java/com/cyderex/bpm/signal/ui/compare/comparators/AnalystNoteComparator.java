/*
 * Compares analyst note elements with the shared comment comparison behaviour, differing from the
 * documentation comparator only in the element type it is bound to.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractCommentComparator;

public final class AnalystNoteComparator extends AbstractCommentComparator {

    public AnalystNoteComparator(final IMFCompareManager compareManager) {
        super(IAnalystNote.class, compareManager);
    }
    
}
