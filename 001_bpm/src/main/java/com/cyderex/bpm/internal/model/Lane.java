package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.BPMNodesContainerUpdateStrategy;
import com.cyderex.bpm.model.ILane;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Lane</code>.
 */
public final class Lane extends BPMNodesContainer implements ILane {
  /** QName to identify model element <code>Lane</code>. */
  public static final QName QNAME = getQName("Lane");

  /** Public model interface class. */
  private static final Class<ILane> PUBLIC_TYPE = ILane.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new BPMNodesContainerUpdateStrategy();

  /**
   * Creates an object representation for a model element <code>Lane</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Lane(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One container strategy instance is shared by every Lane, so it must hold no per-element
    // state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<ILane> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final String getDistributionPolicyActionDefinitionIdRef() {
    // Returns the raw id reference only; the referenced action definition is not resolved here.
    return valueOf("@distributionPolicyActionDefinition");
  }

}
