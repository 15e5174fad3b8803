/*
 * Wraps a bpm EmbeddedSubprocess node, with its own update and post-update strategies, and reads
 * its Expression, coupling lists, inner EmbeddedProcess and AssociatedEvents children. isExpanded
 * and hasStandaloneEditor each need both a graphical attribute set to the exact text "true" and an
 * EmbeddedProcess child. getGraphicalEmbeddedProcess relies on isExpanded, so a collapsed
 * subprocess exposes no process to draw.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.EmbeddedSubprocessPostUpdateStrategy;
import com.cyderex.bpm.core.operations.EmbeddedSubprocessUpdateStrategy;
import com.cyderex.bpm.model.IAssociatedEvents;
import com.cyderex.bpm.model.IEmbeddedProcess;
import com.cyderex.bpm.model.IEmbeddedSubprocess;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public class EmbeddedSubprocess extends BPMNode implements IEmbeddedSubprocess {

  public static final QName                 QNAME        = getQName("EmbeddedSubprocess", "bpm");

  private static final Class<IEmbeddedSubprocess> PUBLIC_TYPE = IEmbeddedSubprocess.class;
  
  /**
   * Static, so one instance serves every EmbeddedSubprocess.
   */
  private static final IMFUpdateStrategy    UPDATE_STRATEGY  = new EmbeddedSubprocessUpdateStrategy();
  
  private static final IMFPostUpdateStrategy POST_UPDATE_STRATEGY = new EmbeddedSubprocessPostUpdateStrategy();

  public EmbeddedSubprocess(Element elem, String modelId) {
    super(elem, modelId);
  }

  @Override
  public IMFUpdateStrategy getUpdateStrategy() {
    return UPDATE_STRATEGY;
  }
  
  @Override
  public IMFPostUpdateStrategy getPostUpdateStrategy() {
    return POST_UPDATE_STRATEGY;
  }
  
  public Class<IEmbeddedSubprocess> getPublicType() {
    return PUBLIC_TYPE;
  }
  
  public IExpression getExpression() {
    return (IExpression) selectSingleElement("Expression", null);
  }
  
  @SuppressWarnings("unchecked")
  public List<IInputCoupling> getInputCouplingList() {
    return selectElements("InputCoupling", null);
  }

  @SuppressWarnings("unchecked")
  public List<IOutputCoupling> getOutputCouplingList() {
    return selectElements("OutputCoupling", null);
  }

  public IEmbeddedProcess getEmbeddedProcess() {
    return (IEmbeddedProcess)selectSingleElement("EmbeddedProcess", null);
  }
  
  public IAssociatedEvents getAssociatedEvents() {
    return (IAssociatedEvents)selectSingleElement("AssociatedEvents", null);
  }
 
  public List<IIntermediateCatching> getAssociatedEventList() {
    // Each getAssociatedEvents call selects the child again; when it is absent a new empty list is
    // returned, never null.
    if (getAssociatedEvents() != null) {
        return getAssociatedEvents().getAssociatedEventList();
    }
    
    return new ArrayList<IIntermediateCatching>();
  }

  public boolean isExpanded() {
    // Only the exact string "true" counts: expanded="true" with no EmbeddedProcess child still
    // gives false.
    if ("true".equals (valueOf("@gr:expanded")) && getEmbeddedProcess() != null) {
      return true;
    } else {
      return false;
    }
  }

  public boolean hasStandaloneEditor() {
    // Same rule as isExpanded, applied to the hasStandaloneEditor attribute.
    if ("true".equals (valueOf("@gr:hasStandaloneEditor")) && getEmbeddedProcess() != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public IEmbeddedProcess getGraphicalEmbeddedProcess() {
    // Null unless isExpanded holds.
    if(isExpanded()) {
      return getEmbeddedProcess();
    }
    return null;
  }
}
