/*
 * Adds an intermediate catching conditional event and gives it a default polling frequency.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

public class AddIntermediateCatchingConditionalCommand extends AbstractAddIntermediateCatchingCommand {
  
  public AddIntermediateCatchingConditionalCommand(String modelId) {
    super(IIntermediateCatchingConditional.class,modelId);
  }
  
  @Override
  protected void fillNewElement(IMFElement newElement, IMFElement parent) {
    super.fillNewElement(newElement, parent);
    // Runs after the superclass fill, so the default lands on an element the superclass has
    // already prepared.
    doFillNewElement(newElement, parent);
  }

  /**
   * Sets pollingFrequency to the string "10". The cast requires the new element to be an
   * MFElement. Being static, it can be applied without a command.
   */
  public static void doFillNewElement(IMFElement newElement, IMFElement parent) {
    ((MFElement)newElement).setAttribute("pollingFrequency", "10");
  }
  
}
