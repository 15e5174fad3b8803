/*
 * Compares documentation elements with the shared comment comparison behaviour; the factory
 * selects this class for the documentation type.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractCommentComparator;

public final class DocumentationComparator extends AbstractCommentComparator {

    public DocumentationComparator(final IMFCompareManager compareManager) {
        super(IDocumentation.class, compareManager);
    }

}
