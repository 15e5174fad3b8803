/*
 * Adds an inclusive gateway as a lane child and gives it the same defaults that exclusive gateways
 * receive.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.commons.mf.IMFElement;

public final class AddInclusiveGatewayCommand extends AbstractAddLaneChildCommand {

  public AddInclusiveGatewayCommand(String modelId) {
    super(IInclusiveGateway.class, modelId);
  }

  @Override
  protected void fillNewElement(IMFElement newElement, IMFElement parent) {
    super.fillNewElement(newElement, parent);
    doFillNewElement(newElement);
  }
  
  /**
   * Hands off to the exclusive gateway's static filler, so both gateway kinds get identical
   * defaults. Being static, it can be called without a command instance.
   */
  public static void doFillNewElement(IMFElement element) {
    AddExclusiveGatewayCommand.doFillNewElement(element);
  }
}
