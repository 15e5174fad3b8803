/*
 * Supplies the header section of signal sheets: a BPMHeaderSection built with both flags set,
 * whose appendix area is filled with references taken from the document context.
 */
package com.cyderex.bpm.signal.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.BPMDocAppendixPage;
import com.cyderex.bpm.core.modeldoc.sections.BPMHeaderSection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

public final class SignalHeaderSection extends BPMHeaderSection {

  public SignalHeaderSection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext) {
	super(model, ownerModelDocSheet, modelDocContext, true, true);
  }

//  ################################################   O V E R R I D E S   ######################################################

  @Override
  protected void fillHeaderSectionWithAppendix(AbstractContainer headerSectionContainer, IMFElement model) {
    // The model argument is not used here; the references come from modelDocContext alone.
    BPMDocAppendixPage.appendAppendixRefs(headerSectionContainer, modelDocContext, null);
  }

}
