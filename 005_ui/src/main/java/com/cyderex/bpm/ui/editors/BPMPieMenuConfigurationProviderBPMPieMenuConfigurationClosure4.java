package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddManualTaskCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

class BPMPieMenuConfigurationProviderBPMPieMenuConfigurationClosure4
        extends AddManualTaskCommand {
	
	private final AbstractAddConnectorCreatingTargetElementCommand cmd;
    
	BPMPieMenuConfigurationProviderBPMPieMenuConfigurationClosure4(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, AbstractAddConnectorCreatingTargetElementCommand command) {
      super(name);
      this.cmd = command;
   }
   
   protected IMFElement computeParent() {
      return this.cmd.getTargetModel();
   }
}
