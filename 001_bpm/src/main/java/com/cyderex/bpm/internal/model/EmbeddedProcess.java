/*
 * Wraps a bpm EmbeddedProcess element as a node container that uses the container update strategy
 * and gives access to its Parameters child and that child's entries.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.BPMNodesContainerUpdateStrategy;
import com.cyderex.bpm.model.IEmbeddedProcess;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public class EmbeddedProcess extends BPMNodesContainer implements IEmbeddedProcess {

  public static final QName                 QNAME        = getQName("EmbeddedProcess", "bpm");

  private static final Class<IEmbeddedProcess> PUBLIC_TYPE = IEmbeddedProcess.class;
  
  private static final IMFUpdateStrategy    UPDATE_STRATEGY  = new BPMNodesContainerUpdateStrategy();

  public EmbeddedProcess(Element elem, String modelId) {
    super(elem, modelId);
  }

  @Override
  public IMFUpdateStrategy getUpdateStrategy() {
    return UPDATE_STRATEGY;
  }
  
  public Class<IEmbeddedProcess> getPublicType() {
    return PUBLIC_TYPE;
  }
  
  public IParameters getParameters() {
    // Returns the Parameters child as a container, cast to IParameters.
    return (IParameters) selectSingleElement("Parameters", null);
  }
  
  public List<IParameter> getParameterList() {
    return selectElements("Parameters/*", null);
  }
}
