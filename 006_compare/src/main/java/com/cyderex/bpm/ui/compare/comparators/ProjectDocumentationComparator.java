/*
 * Binds the static comparator base to IProjectDocumentation elements, passing that model interface
 * and the compare manager to the superclass constructor.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

public final class ProjectDocumentationComparator extends MFStaticComparator {

  public ProjectDocumentationComparator(IMFCompareManager compareManager) {
    super(IProjectDocumentation.class, compareManager);
  }
}
