package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>IntermediateEvent</code>.
 */
public final class IntermediateEvent extends IntermediateThrowing implements IIntermediateEvent {
  /** QName to identify model element <code>IntermediateEvent</code>. */
  public static final QName QNAME = getQName("IntermediateEvent");

  /** Public model interface class. */
  private static final Class<IIntermediateEvent> PUBLIC_TYPE = IIntermediateEvent.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>IntermediateEvent</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public IntermediateEvent(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // The same strategy instance serves every IntermediateEvent, so it must stay free of
    // per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IIntermediateEvent> getPublicType() {
    // Connector lookups are inherited from IntermediateThrowing; this class only adds its type and
    // strategy.
    return PUBLIC_TYPE;
  }

}
