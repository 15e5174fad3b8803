package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.GenericEventUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element
 * <code>IntermediateCatchingTimer</code>.
 */
public final class IntermediateCatchingTimer extends AssociatedEvent implements IIntermediateCatchingTimer {
  /** QName to identify model element <code>IntermediateCatchingTimer</code>. */
  public static final QName QNAME = getQName("IntermediateCatchingTimer");

  /** Public model interface class. */
  private static final Class<IIntermediateCatchingTimer> PUBLIC_TYPE = IIntermediateCatchingTimer.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new GenericEventUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>IntermediateCatchingTimer</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public IntermediateCatchingTimer(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every IntermediateCatchingTimer, so it must hold no
    // per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IIntermediateCatchingTimer> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<ITrigger> getTriggerList() {
    // Only direct Trigger children of this element are selected.
    return selectElements("Trigger", null);
  }

  /** {@inheritDoc} */
  public final List<IFlowConnector> getIncomingFlowConnectorList() {
    final MFElement.XPathVariableSet varSet = new MFElement.XPathVariableSet(this);
    // $id must be bound to this element's own id attribute before evaluation, or the key lookup
    // below has nothing to match.
    varSet.addVariable("id", "@id");

    // Incoming connectors come from the incomingFlowConnectors XPath key, looked up by this
    // element's id.
    final List<IFlowConnector> list = selectElements("key('incomingFlowConnectors', $id)", varSet.evaluate(this));
    return list;
  }

}
