/*
 * Binds the comment comparator base to IDescription elements by passing that model interface and
 * the compare manager to the superclass.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IDescription;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractCommentComparator;

public final class DescriptionComparator extends AbstractCommentComparator {

  public DescriptionComparator(IMFCompareManager compareManager) {
    super(IDescription.class, compareManager);
  }
}
