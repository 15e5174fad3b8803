/*
 * Wraps a bpm CaseValue XML element and hands model updates to a CaseValueUpdateStrategy instead
 * of the inherited strategy.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.CaseValueUpdateStrategy;
import com.cyderex.bpm.model.ICaseValue;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public class CaseValue extends BPMElement implements ICaseValue {

  public static final QName                 QNAME        = getQName("CaseValue", "bpm");

  private static final Class<ICaseValue> PUBLIC_TYPE = ICaseValue.class;
  
  /**
   * Static, so one strategy instance is shared by every CaseValue.
   */
  private static final IMFUpdateStrategy    UPDATE_STRATEGY  = new CaseValueUpdateStrategy();

  public CaseValue(Element elem, String modelId) {
    super(elem, modelId);
  }

  @Override
  public IMFUpdateStrategy getUpdateStrategy() {
    return UPDATE_STRATEGY;
  }
  
  public Class<ICaseValue> getPublicType() {
    return PUBLIC_TYPE;
  }
}
