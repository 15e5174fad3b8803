/*
 * Ordered layout policy whose filter keeps only intermediate catching children. It passes null for
 * both the order key and the command label.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.IIntermediateCatching;

import org.apache.commons.collections.Predicate;

@SuppressWarnings("all")
public class TaskLayoutEditPolicy extends AbstractBPMOrderedLayoutEditPolicy {
  private static final Predicate FILTER = new Predicate() {
    public boolean evaluate(Object object) {
      return object instanceof IIntermediateCatching;
    }
  };

  public TaskLayoutEditPolicy() {
    super(FILTER, null, null);
  }
  
}
