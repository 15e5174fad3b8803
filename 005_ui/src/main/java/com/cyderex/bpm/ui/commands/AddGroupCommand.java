/*
 * Adds a group element, keeping the superclass's lane-child behaviour unchanged.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IGroup;

public class AddGroupCommand extends AbstractAddLaneChildCommand {
  
  public AddGroupCommand(String modelId) {
    super(IGroup.class,modelId);
  }

}
