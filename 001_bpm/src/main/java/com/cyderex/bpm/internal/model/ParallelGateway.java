package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericGatewayUpdateStrategy;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>ParallelGateway</code>.
 */
public final class ParallelGateway extends GenericGateway implements IParallelGateway {
  /** QName to identify model element <code>ParallelGateway</code>. */
  public static final QName QNAME = getQName("ParallelGateway");

  /** Public model interface class. */
  private static final Class<IParallelGateway> PUBLIC_TYPE = IParallelGateway.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericGatewayUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>ParallelGateway</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public ParallelGateway(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One gateway strategy instance is shared by every ParallelGateway, so it must hold no
    // per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IParallelGateway> getPublicType() {
    // Gateway behaviour is inherited from GenericGateway; only the type and strategy are set here.
    return PUBLIC_TYPE;
  }

}
