/*
 * Ordered layout policy whose filter keeps only lane children. It passes the "laneOrder" key and
 * the "Change Lane Order" label to the ordered base policy.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.ILane;

import org.apache.commons.collections.Predicate;

@SuppressWarnings("all")
public class PoolLayoutEditPolicy extends AbstractBPMOrderedLayoutEditPolicy {
  private static final Predicate FILTER = new Predicate() {
    public boolean evaluate(Object object) {
      return object instanceof ILane;
    }
  };

  public PoolLayoutEditPolicy() {
    super(FILTER, "laneOrder", "Change Lane Order");
  }
  
}
