/*
 * Reacts to attribute changes on a choice gateway by queuing follow-up work: clearing dependent
 * attributes or marking the gateway or its outgoing connectors for post-update. Several branches
 * can fire for one change.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.internal.model.BPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

import org.apache.commons.lang.StringUtils;

public class ChoiceGatewayUpdateStrategy extends AbstractGatewayUpdateStrategy {
    @Override
    public void aboutToSetAttribute(IMFElement elem, String name, String value, MFUpdater updater) {
        // Connectors depend on the condition references, so each outgoing connector is revisited
        // after they change.
        if ("parameters".equals(name) || "propertyParameters".equals(name)) {
            for (IFlowConnector flowConnector : ((BPMNode)elem).getOutgoingFlowConnectorList()) {
                updater.prepareToPostUpdate(flowConnector);
            }
        }

        // A blank condition type leaves no condition, so its parameter references are cleared too.
        if ("conditionType".equals(name) && StringUtils.isBlank(value)) {
            updater.prepareToSetAttribute(elem, "parameters", null);
        }

        // Parameter list changes are handled by this gateway's own post-update strategy.
        if ("inputParameters".equals(name) || "outputParameters".equals(name)) {
            updater.prepareToPostUpdate(elem);
        }

        // Switching to user execution clears the whole condition setup and each outgoing
        // connector's case values; the branch below also fires for this change.
        if ("execution".equals(name) && "userExecution".equals(value)){
            updater.prepareToSetAttribute(elem, "conditionType", null);
            updater.prepareToSetAttribute(elem, "parameters", null);
            updater.prepareToSetAttribute(elem, "propertyParameters", null);
            for (IFlowConnector flowConnector : ((BPMNode)elem).getOutgoingFlowConnectorList()) {
                updater.prepareToSetAttribute(flowConnector, "inputCaseValues", null);
            }
        }

        // Any execution or condition type change queues every outgoing connector for post-update.
        if ("execution".equals(name) || "conditionType".equals(name)) {
            for (IFlowConnector flowConnector : ((BPMNode)elem).getOutgoingFlowConnectorList()) {
                updater.prepareToPostUpdate(flowConnector);
            }
        }
    }
}
