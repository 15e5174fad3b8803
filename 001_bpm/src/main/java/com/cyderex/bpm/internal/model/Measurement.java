package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.MeasurementUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Measurement</code>.
 */
public final class Measurement extends BPMElement implements IMeasurement {
  /** QName to identify model element <code>Measurement</code>. */
  public static final QName QNAME = getQName("Measurement");

  /** Public model interface class. */
  private static final Class<IMeasurement> PUBLIC_TYPE = IMeasurement.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new MeasurementUpdateStrategy();

  /**
   * Creates an object representation for a model element
   * <code>Measurement</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Measurement(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One strategy instance is shared by every Measurement, so it must hold no per-element state.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IMeasurement> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final IFlowConnector getConnector() {
    IMFElement connector = null;
    final String connId = valueOf("@connector");
    // A blank connector attribute skips the id lookup entirely.
    if (!StringUtils.isBlank(connId)) {
      connector = getElementById(connId);
    }
    // Null when the id is blank, resolves to nothing, or names an element that is not a flow
    // connector.
    return connector instanceof IFlowConnector ? (IFlowConnector) connector : null;
  }

}
