/*
 * Adds an intermediate catching link event inside any node container that is selected alone.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.commons.mf.IMFElement;

public class AddIntermediateCatchingLinkCommand extends AbstractAddIntermediateCatchingCommand {

  public AddIntermediateCatchingLinkCommand(String modelId) {
    super(IIntermediateCatchingLink.class, modelId);
  }

  @Override
  protected IMFElement computeParent() {
    // With no selection or with several elements selected, null is returned.
    if ((getSelection() != null) && (getSelection().size() == 1)) {
    	return getSingleSelectedModel();
    }
    return null;
  }

  @Override
  public boolean canAddTo(IMFElement targetModel) {
    // Any node container is a valid target. Null is not.
    return targetModel instanceof IBPMNodesContainer;
  }

}
