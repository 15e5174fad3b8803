/*
 * Extends the event update strategy so that a change to the targetId attribute also triggers the
 * base class's target-specific handling. All other attributes get only the inherited behaviour.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class IntermediateThrowingMessageUpdateStrategy extends AbstractEventUpdateStrategy {

  @Override
  public void aboutToSetAttribute(IMFElement elem, String attrName, String newValue, MFUpdater updater) {
    // The inherited pre-set handling runs first for every attribute, so the target-specific step
    // comes after it.
    super.aboutToSetAttribute(elem, attrName, newValue, updater);
  
    // The constant-first equals comparison keeps a null attribute name from throwing; it simply
    // skips the target step.
    if("targetId".equals( attrName )){
      aboutToSetTargetId( elem, attrName, newValue, updater );
    }
  }

}
