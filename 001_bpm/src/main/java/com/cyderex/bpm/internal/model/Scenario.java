package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.ScenarioUpdateStrategy;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Scenario</code>.
 */
public final class Scenario extends BPMElement implements IScenario {
  /** QName to identify model element <code>Scenario</code>. */
  public static final QName QNAME = getQName("Scenario");

  /** Public model interface class. */
  private static final Class<IScenario> PUBLIC_TYPE = IScenario.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new ScenarioUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>Scenario</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Scenario(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every Scenario, so it must hold no per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IScenario> getPublicType() {
    // Public interface type reported for every Scenario element.
    return PUBLIC_TYPE;
  }

}
