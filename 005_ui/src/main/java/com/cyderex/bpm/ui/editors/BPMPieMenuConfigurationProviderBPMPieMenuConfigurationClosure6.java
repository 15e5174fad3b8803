package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddServiceTaskCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

class BPMPieMenuConfigurationProviderBPMPieMenuConfigurationClosure6
        extends AddServiceTaskCommand {
	
	private final AbstractAddConnectorCreatingTargetElementCommand cmd;
    
	BPMPieMenuConfigurationProviderBPMPieMenuConfigurationClosure6(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, AbstractAddConnectorCreatingTargetElementCommand command) {
      super(name);
      this.cmd = command;
   }
   
   protected IMFElement computeParent() {
      return this.cmd.getTargetModel();
   }
}
