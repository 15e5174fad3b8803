package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element
 * <code>IntermediateThrowingSignal</code>.
 */
public final class IntermediateThrowingSignal extends IntermediateThrowing implements IIntermediateThrowingSignal {
  /** QName to identify model element <code>IntermediateThrowingSignal</code>. */
  public static final QName QNAME = getQName("IntermediateThrowingSignal");

  /** Public model interface class. */
  private static final Class<IIntermediateThrowingSignal> PUBLIC_TYPE = IIntermediateThrowingSignal.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>IntermediateThrowingSignal</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public IntermediateThrowingSignal(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every IntermediateThrowingSignal, so it must hold no
    // per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IIntermediateThrowingSignal> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<IInputCoupling> getInputCouplingList() {
    // Only direct InputCoupling children are selected; connectors come from IntermediateThrowing.
    return selectElements("InputCoupling", null);
  }

}
