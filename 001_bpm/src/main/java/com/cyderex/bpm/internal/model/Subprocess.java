/*
 * Model element for a subprocess, backed by a dom4j element and sharing one static
 * SubprocessUpdateStrategy across instances. It exposes input and output couplings, an Expression
 * child, a parameterBased flag and its flow connectors. Outgoing connectors are its own children,
 * while incoming ones are found through an index keyed by its id.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.SubprocessUpdateStrategy;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Subprocess</code>.
 */
public final class Subprocess extends AssociatedEventsHolder implements ISubprocess {
  /** QName to identify model element <code>Subprocess</code>. */
  public static final QName QNAME = getQName("Subprocess");

  /** Public model interface class. */
  private static final Class<ISubprocess> PUBLIC_TYPE = ISubprocess.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new SubprocessUpdateStrategy();

  public Subprocess(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<ISubprocess> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<IInputCoupling> getInputCouplingList() {
    return selectElements("InputCoupling", null);
  }

  /** {@inheritDoc} */
  public final List<IOutputCoupling> getOutputCouplingList() {
    return selectElements("OutputCoupling", null);
  }

  /** {@inheritDoc} */
  public final IExpression getExpression() {
    return (IExpression) selectSingleElement("Expression", null);
  }

  /** {@inheritDoc} */
  public final String getExpressionValue() {
    // XPath string() yields the text of the first Expression child, and an empty string when there
    // is none.
    return valueOf("string(Expression)");
  }

  /** {@inheritDoc} */
  public final boolean isParameterBased() {
    // Case-insensitive, so TRUE and True both count, while a missing or other value gives false.
    return "true".equalsIgnoreCase(valueOf("@parameterBased"));
  }

  /** {@inheritDoc} */
  public final List<IFlowConnector> getOutgoingFlowConnectorList() {
    return selectElements("FlowConnector", null);
  }

  /** {@inheritDoc} */
  public final List<IFlowConnector> getIncomingFlowConnectorList() {
    // Binds $id to this element's @id so the incomingFlowConnectors key returns the connectors
    // that point at it; outgoing connectors need no lookup since they are children.
    final MFElement.XPathVariableSet varSet = new MFElement.XPathVariableSet(this);
    varSet.addVariable("id", "@id");
    return selectElements("key('incomingFlowConnectors', $id)", varSet.evaluate(this));
  }

}
