/*
 * Binds the static comparator base to IParameters elements by passing that model interface and the
 * compare manager to the superclass.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

public final class ParametersComparator extends MFStaticComparator {

  public ParametersComparator(IMFCompareManager compareManager) {
    super(IParameters.class, compareManager);
  }
}
