package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element
 * <code>IntermediateThrowingLink</code>.
 */
public final class IntermediateThrowingLink extends IntermediateThrowing implements IIntermediateThrowingLink {
  /** QName to identify model element <code>IntermediateThrowingLink</code>. */
  public static final QName QNAME = getQName("IntermediateThrowingLink");

  /** Public model interface class. */
  private static final Class<IIntermediateThrowingLink> PUBLIC_TYPE = IIntermediateThrowingLink.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>IntermediateThrowingLink</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public IntermediateThrowingLink(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every IntermediateThrowingLink, so it must hold no
    // per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IIntermediateThrowingLink> getPublicType() {
    // Connector lookups are inherited from IntermediateThrowing; only the type and strategy differ
    // here.
    return PUBLIC_TYPE;
  }

}
