/*
 * Binds the static comparator behaviour to project documentation, the type that the factory maps
 * to this class.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

public final class ProjectDocumentationComparator extends MFStaticComparator {
    public ProjectDocumentationComparator(final IMFCompareManager compareManager) {
        super(IProjectDocumentation.class, compareManager);
    }
}
