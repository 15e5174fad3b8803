package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.ParameterUpdateStrategy;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Parameter</code>.
 */
public final class Parameter extends BPMElement implements IParameter {
  /** QName to identify model element <code>Parameter</code>. */
  public static final QName QNAME = getQName("Parameter");

  /** Public model interface class. */
  private static final Class<IParameter> PUBLIC_TYPE = IParameter.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new ParameterUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>Parameter</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Parameter(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every Parameter, so it must hold no per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IParameter> getPublicType() {
    // Public interface type reported for every Parameter element.
    return PUBLIC_TYPE;
  }

}
