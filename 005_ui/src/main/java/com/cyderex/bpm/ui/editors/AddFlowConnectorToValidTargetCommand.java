/*
 * Adds a flow connector that also creates its target element, and lets it complete only for source
 * and target pairs accepted by the shared AddFlowConnectorCommand.canComplete rule.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCreatingTargetElementCommand;
import com.cyderex.commons.mf.IMFElement;

class AddFlowConnectorToValidTargetCommand
        extends AddFlowConnectorCreatingTargetElementCommand {
	
	AddFlowConnectorToValidTargetCommand(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, String targetName) {
      super(name, targetName);
   }
   
   protected boolean computeCanComplete(IMFElement sourceModel, IMFElement targetModel) {
      return AddFlowConnectorCommand.canComplete(sourceModel, targetModel);
   }
}
