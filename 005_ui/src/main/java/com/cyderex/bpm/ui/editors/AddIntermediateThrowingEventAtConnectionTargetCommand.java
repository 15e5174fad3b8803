/*
 * Adds an intermediate throwing event inside the element that a companion connector-creating
 * command reports as its target model, reading that target when computeParent runs rather than
 * when this command is built.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddIntermediateThrowingEventCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

class AddIntermediateThrowingEventAtConnectionTargetCommand
        extends AddIntermediateThrowingEventCommand {
	
	private final AbstractAddConnectorCreatingTargetElementCommand cmd;
    
	AddIntermediateThrowingEventAtConnectionTargetCommand(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, AbstractAddConnectorCreatingTargetElementCommand command) {
      super(name);
      this.cmd = command;
   }
   
   protected IMFElement computeParent() {
      return this.cmd.getTargetModel();
   }
}
