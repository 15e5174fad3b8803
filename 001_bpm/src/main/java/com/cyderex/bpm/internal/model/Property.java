package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IProperty;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Property</code>.
 */
public final class Property extends BPMElement implements IProperty {
  /** QName to identify model element <code>Property</code>. */
  public static final QName QNAME = getQName("Property");

  /** Public model interface class. */
  private static final Class<IProperty> PUBLIC_TYPE = IProperty.class;

  /**
   * Creates an object representation for a model element
   * <code>Property</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Property(final Element elem, String modelId) {
    // This class declares only its public type and overrides no update strategy.
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final Class<IProperty> getPublicType() {
    return PUBLIC_TYPE;
  }

}
