/*
 * Creates a flow connector between two BPM nodes and decides which node pairs it may join.
 * computeCanStart and computeCanComplete hand off to the static canStart and canComplete, so other
 * code can apply the same rules without a command instance. The three-argument canComplete lets a
 * caller leave one existing connector out of the duplicate check. A new connector has its name
 * attribute set to null. Direct editing of its label is turned on only when the connector's parent
 * element is a gateway.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.bpm.model.IGenericGateway;
import com.cyderex.bpm.model.IGenericStartEvent;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.commons.mf.IMFElement;

import org.apache.commons.lang.ObjectUtils;

public class AddFlowConnectorCommand extends AbstractAddBPMConnectorCommand {

  
  public AddFlowConnectorCommand(String modelId) {
    super(IFlowConnector.class,modelId);
  }

  @Override
  protected void fillNewElement(IMFElement newConnector) {
    super.fillNewElement(newConnector);
    // Applied after the superclass fill, so this setting is the last one made to the name
    // attribute.
    setAttribute(newConnector, "name", null);
  }
  
  @Override
  protected boolean isEnableDirectEdit(IMFElement newConnector) {
    // The connector's parent element is treated as its source here; any parent that is not a
    // gateway, including null, gives false.
    IMFElement sourceElement = newConnector.getParentElement();
    if (sourceElement instanceof IGenericGateway){
      return true;
    }
    return false;
  }

  @Override
  protected boolean computeCanStart(IMFElement sourceModel) {
    return canStart(sourceModel);
  }

  /**
   * A connector may start from any BPM node except an end event or an intermediate throwing link.
   * Anything that is not an IBPMNode, including null, is refused.
   */
  public static boolean canStart(IMFElement sourceModel) {
    if (sourceModel instanceof IGenericEndEvent) {
      return false;
    }
    if (!(sourceModel instanceof IBPMNode)) {
      return false;
    }

    if (sourceModel instanceof IIntermediateThrowingLink) {
      return false;
    }

    return true;
  }

  @Override
  protected boolean computeCanComplete(IMFElement sourceModel, IMFElement targetModel) {
    return canComplete(sourceModel, targetModel);
  }
  
  /**
   * Same check with nothing excluded, so every existing outgoing connector counts toward the
   * duplicate test.
   */
  public static final boolean canComplete(IMFElement sourceModel, IMFElement targetModel) {
    return canComplete(sourceModel, targetModel, null);
  }
  
  /**
   * True only when both ends are BPM nodes in the same pool and are distinct. The target must not
   * sit under an associated-events holder and must not be a start event or a catching link. An
   * exclusive event gateway may lead only to a conditional, message, multiple, signal or timer
   * catching event. The source must have no other outgoing connector already aimed at the target's
   * id.
   */
  public static final boolean canComplete(IMFElement sourceModel, 
          IMFElement targetModel, 
          IFlowConnector flowConnectorToExclude) {
    IBPMNode sourceBPM = null;
    IBPMNode targetBPM = null;
    if ((sourceModel instanceof IBPMNode) && (targetModel instanceof IBPMNode)) {
      sourceBPM = (IBPMNode)sourceModel;
      targetBPM = (IBPMNode)targetModel;
      // Pools are compared by reference, so nodes in different pools can never be joined.
      if (targetBPM.getPool() != sourceBPM.getPool()) {
        return false;
      }
      IMFElement parent = targetModel.getParentElement();
      // A target whose parent holds associated events cannot receive a flow connector.
      if (parent instanceof IAssociatedEventsHolder) {
        return false;
      }
      if (sourceModel == targetModel) {
        return false;
      }
      if ((sourceModel == null) || (targetModel == null)) {
        return false;
      }
      
      if (targetModel instanceof IGenericStartEvent) {
        return false;
      }
      // Example: an exclusive event gateway leading to a task returns false here, while one
      // leading to a catching timer goes on to the next checks.
      if ((sourceModel instanceof IExclusiveEventGateway) &&
          !((targetModel instanceof IIntermediateCatchingConditional) || 
          (targetModel instanceof IIntermediateCatchingMessage) ||
          (targetModel instanceof IIntermediateCatchingMultiple) ||
          (targetModel instanceof IIntermediateCatchingSignal) ||
          (targetModel instanceof IIntermediateCatchingTimer)))
      {
          return false;
      }
      if (targetModel instanceof IIntermediateCatchingLink) {
        return false;
      }
      if ((sourceModel instanceof IBPMNode) || (targetModel instanceof IBPMNode))
      {
        IBPMNode nodeSource = (IBPMNode)sourceModel;
        IBPMNode nodeTarget = (IBPMNode)targetModel;
        IMFElement sourceOwnerProcess = nodeSource.getPool();        
        IMFElement targetOwnerProcess = nodeTarget.getPool();
        if (!ObjectUtils.equals(sourceOwnerProcess, targetOwnerProcess)) {
          return false;
        }
        if (nodeSource instanceof ISourceFlowConnector) {
          ISourceFlowConnector src = (ISourceFlowConnector)nodeSource;
          for (IFlowConnector flow: src.getOutgoingFlowConnectorList()) {
            // The excluded connector is matched by reference, so only that exact object is
            // skipped.
            if (flowConnectorToExclude != null) {
              if (flowConnectorToExclude == flow) {
                continue;
              }
            }
            // @to holds the id of a connector's target, so a match means this source already flows
            // to this target. Example: outgoing connectors to ids a and b with target id b returns
            // false, unless the connector to b is the excluded one.
            if (flow.valueOf("@to").equals(nodeTarget.valueOf("@id"))) {
              return false;
            }
          }
        }
      }
      
    } else {
      // Reached when either end is not a BPM node, including a null end.
      return false;
    }

    return true;
  }
}
