package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.ManualTaskUpdateStrategy;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>ManualTask</code>.
 */
public final class ManualTask extends AbstractTask implements IManualTask {
  /** QName to identify model element <code>ManualTask</code>. */
  public static final QName QNAME = getQName("ManualTask");

  /** Public model interface class. */
  private static final Class<IManualTask> PUBLIC_TYPE = IManualTask.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new ManualTaskUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>ManualTask</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public ManualTask(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every ManualTask, so it must hold no per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IManualTask> getPublicType() {
    // Task behaviour is inherited from AbstractTask; this class adds only its type and strategy.
    return PUBLIC_TYPE;
  }

}
