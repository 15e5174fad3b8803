/*
 * Binds the comment comparator base to IDocumentation elements by passing that model interface and
 * the compare manager to the superclass constructor.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractCommentComparator;

public final class DocumentationComparator extends AbstractCommentComparator{

	public DocumentationComparator(IMFCompareManager compareManager) {
		super(IDocumentation.class,compareManager);
	}
	
}
