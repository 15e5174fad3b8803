/*
 * An end event command whose parent is the target model of the given connector-creating command,
 * not a parent worked out by AddEndEventCommand.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.commands.AddEndEventCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;

class AddEndEventAtConnectionTargetCommand
        extends AddEndEventCommand {
	
	private final AbstractAddConnectorCreatingTargetElementCommand cmd;
    
	AddEndEventAtConnectionTargetCommand(BPMPieMenuConfigurationProvider.BPMPieMenuConfiguration configuration, String name, AbstractAddConnectorCreatingTargetElementCommand command) {
      super(name);
      this.cmd = command;
   }
   
   /**
    * Asks the connector command each time it is called, so the parent is the target it holds at
    * that moment.
    */
   protected IMFElement computeParent() {
      return this.cmd.getTargetModel();
   }
}
