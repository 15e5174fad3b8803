/*
 * Reads a Pool XML element: its Parameters child, the Parameter elements under it, and its Lane
 * children. The two ordered getters follow one pattern. Elements named by id in an order attribute
 * (parameterOrder or laneOrder) come first. Children not yet in the list are then appended in
 * document order.
 */
package com.cyderex.bpm.internal.model;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>Pool</code>.
 */
public final class Pool extends BPMElement implements IPool {
  /** QName to identify model element <code>Pool</code>. */
  public static final QName QNAME = getQName("Pool");

  /** Public model interface class. */
  private static final Class<IPool> PUBLIC_TYPE = IPool.class;

  /**
   * Creates an object representation for a model element <code>Pool</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public Pool(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final Class<IPool> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final IParameters getParameters() {
    final IParameters parameters = (IParameters) selectSingleElement("Parameters", null);
    return parameters;
  }

  /** {@inheritDoc} */
  public final List<IParameter> getParameterList() {
    return selectElements("Parameters/Parameter", null);
  }

  /** {@inheritDoc} */
  public final List<IParameter> getOrderedParameters() {
    final List<IParameter> parameters = Lists.newArrayList();
    // Splits on single spaces and drops empty tokens, so "p1  p2" yields p1 and p2, not a blank id
    // between them.
    final Splitter splitter = Splitter.on(' ').omitEmptyStrings();
    for (final String idRef : splitter.split(valueOf("@parameterOrder"))) {
      final IMFElement e = getElementById(idRef);
      // Ids that resolve to no element are skipped. Any id that does resolve is cast to
      // IParameter.
      if (e != null) {
        parameters.add((IParameter) e);
      }
    }
    // Parameters not named in parameterOrder follow in document order. With order "p2" and
    // children p1, p2, the result is p2, p1.
    for (final IParameter p : getParameterList()) {
      if (!parameters.contains(p)) {
        parameters.add(p);
      }
    }
    return parameters;
  }

  /** {@inheritDoc} */
  public final List<ILane> getLaneList() {
    final List<ILane> lanes = selectElements("Lane", null);
    return lanes;
  }

  /** {@inheritDoc} */
  public final List<ILane> getGraphLaneList() {
    final List<ILane> list = new ArrayList<ILane>();

    // Without a root element, laneOrder ids cannot be resolved, so an empty list is returned.
    if (getRootElement() == null) {
      return list;
    }
    final List<IMFElement> elems = ((MFElement) getRootElement()).getElementsById(valueOf("@laneOrder"));
    for (final IMFElement elem : elems) {
      list.add((ILane) elem);
    }
    for (final IMFElement elem : selectElements("Lane")) {
      if (!list.contains(elem)) {
        list.add((ILane) elem);
      }
    }
    return list;
  }

}
