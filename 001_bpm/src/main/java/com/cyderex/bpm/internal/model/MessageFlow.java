/*
 * Wraps a bpm MessageFlow element, runs a message-flow-specific post-update strategy, and resolves
 * its target through the element's to attribute.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.MessageFlowPostUpdateStrategy;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IMessageFlow;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public class MessageFlow extends BPMElement implements
    IMessageFlow {

  public static final QName                 QNAME        = getQName("MessageFlow", "bpm");

  private static final Class<IMessageFlow> PUBLIC_TYPE = IMessageFlow.class;
  
  private static final IMFPostUpdateStrategy POST_UPDATE_STRATEGY = new MessageFlowPostUpdateStrategy();

  public MessageFlow(Element elem, String modelId) {
    super(elem, modelId);
  }

  @Override
  public IMFPostUpdateStrategy getPostUpdateStrategy() {
    return POST_UPDATE_STRATEGY;
  }
  
  public Class<IMessageFlow> getPublicType() {
    return PUBLIC_TYPE;
  }
  
  public IBPMElement getTarget() {
    // The XPath id() function finds the element whose ID equals the value of the to attribute,
    // cast to IBPMElement.
    return (IBPMElement)selectSingleElement("id(@to)", null); 
  }

}
