/*
 * Adds an intermediate throwing link event, leaving placement and fill rules to the superclass.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateThrowingLink;

public class AddIntermediateThrowingLinkCommand extends AbstractAddIntermediateThrowingCommand {
  
  public AddIntermediateThrowingLinkCommand(String modelId) {
    super(IIntermediateThrowingLink.class, modelId);
  }
  
}
