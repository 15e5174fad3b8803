/*
 * Orders condition targets by their key strings, ignoring case, so targets can be sorted
 * alphabetically.
 */
package com.cyderex.bpm.core.modeldoc;

import java.util.Comparator;

class ConditionTargetComparator implements Comparator<BPMDocPropertyFactory.ConditionTarget>
{
  final BPMDocPropertyFactory.ConditionTargetsContainer container;

  /**
   * @param container
   */
  ConditionTargetComparator(BPMDocPropertyFactory.ConditionTargetsContainer container)
  {
    this.container = container;
  }

  /**
   * @param o1
   * @param o2
   * @return
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(BPMDocPropertyFactory.ConditionTarget o1, BPMDocPropertyFactory.ConditionTarget o2)
  {
    // Keys "Yes" and "yes" compare as equal (0), and a null key on o1 throws NullPointerException.
    return o1.key.compareToIgnoreCase(o2.key);
  }
}
