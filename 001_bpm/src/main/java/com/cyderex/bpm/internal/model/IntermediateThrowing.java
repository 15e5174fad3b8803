package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateThrowing;
import com.cyderex.commons.internal.mf.MFElement;

import java.util.List;

import org.dom4j.Element;

/**
 * Implementation class for model element <code>IntermediateThrowing</code>.
 */
abstract class IntermediateThrowing extends Event implements IIntermediateThrowing {
  /**
   * Creates an object representation for a model element
   * <code>IntermediateThrowing</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public IntermediateThrowing(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final List<IFlowConnector> getOutgoingFlowConnectorList() {
    // Outgoing connectors are this element's FlowConnector children, while incoming ones are
    // resolved by key below.
    return selectElements("FlowConnector", null);
  }

  /** {@inheritDoc} */
  public final List<IFlowConnector> getIncomingFlowConnectorList() {
    final MFElement.XPathVariableSet varSet = new MFElement.XPathVariableSet(this);
    varSet.addVariable("id", "@id");

    // $id holds this element's id attribute, which is the value looked up in the
    // incomingFlowConnectors key.
    final List<IFlowConnector> list = selectElements("key('incomingFlowConnectors', $id)", varSet.evaluate(this));
    return list;
  }

}
