package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IOutputCoupling;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>OutputCoupling</code>.
 */
public final class OutputCoupling extends BPMElement implements IOutputCoupling {
  /** QName to identify model element <code>OutputCoupling</code>. */
  public static final QName QNAME = getQName("OutputCoupling");

  /** Public model interface class. */
  private static final Class<IOutputCoupling> PUBLIC_TYPE = IOutputCoupling.class;

  /**
   * Creates an object representation for a model element
   * <code>OutputCoupling</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public OutputCoupling(final Element elem, String modelId) {
    // This class declares only its public type and overrides no update strategy.
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final Class<IOutputCoupling> getPublicType() {
    // Public interface type reported for every OutputCoupling element.
    return PUBLIC_TYPE;
  }

}
