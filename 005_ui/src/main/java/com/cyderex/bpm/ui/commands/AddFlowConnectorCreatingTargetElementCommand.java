/*
 * Adds a flow connector whose target element is created in the same operation, with a node
 * container as the drop target. The connector element itself is built by a new
 * AddFlowConnectorCommand for the same model id, aimed at getTargetModel().
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

import org.apache.commons.lang.ObjectUtils;

public class AddFlowConnectorCreatingTargetElementCommand extends AbstractAddConnectorCreatingTargetElementCommand {

  public AddFlowConnectorCreatingTargetElementCommand(String elementLabel, String modelId) {
    super(IFlowConnector.class, elementLabel, modelId);
  }
  
  public IMFElement createConnectorElement(IMFElement parent,IMFRootElement rootElement) {
      return new AddFlowConnectorCommand(getModelId()).createConnectorElement(parent, getTargetModel(), rootElement);
  }

  /**
   * Completion needs a node container distinct from the source that lies in the source's pool. A
   * pool target counts as its own pool.
   */
  protected boolean computeCanComplete(IMFElement sourceModel, IMFElement targetModel) {
    if (sourceModel == targetModel) {
      return false;
    }
    if (!(targetModel instanceof IBPMNodesContainer)) {
      return false;
    }
    // Casts without a type check, so the source must be an IBPMElement.
    IPool sourceProcess = ((IBPMElement)sourceModel).getPool();
    final IPool targetProcess = (targetModel instanceof IPool) ? (IPool) targetModel : ((IBPMElement)targetModel).getPool();
    if (!ObjectUtils.equals(sourceProcess, targetProcess)) {
      return false;
    }
    return true;
  }
}
