/*
 * Adds a user task inside the element that a companion connector-creating command reports as its
 * target model, reading that target when computeParent runs rather than when this command is
 * built.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddUserTaskCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

class AddUserTaskAtConnectionTargetCommand
        extends AddUserTaskCommand {
	
	private final AbstractAddConnectorCreatingTargetElementCommand cmd;
    
	AddUserTaskAtConnectionTargetCommand(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, AbstractAddConnectorCreatingTargetElementCommand command) {
      super(name);
      this.cmd = command;
   }
   
   protected IMFElement computeParent() {
      return this.cmd.getTargetModel();
   }
}
