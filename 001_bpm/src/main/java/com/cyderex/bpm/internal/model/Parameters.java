package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Parameters</code>.
 */
public final class Parameters extends BPMElement implements IParameters {
  /** QName to identify model element <code>Parameters</code>. */
  public static final QName QNAME = getQName("Parameters");

  /** Public model interface class. */
  private static final Class<IParameters> PUBLIC_TYPE = IParameters.class;

  /**
   * Creates an object representation for a model element
   * <code>Parameters</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Parameters(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final Class<IParameters> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<IParameter> getParameterList() {
    // Only direct Parameter children of this Parameters element are selected.
    return selectElements("Parameter", null);
  }

}
