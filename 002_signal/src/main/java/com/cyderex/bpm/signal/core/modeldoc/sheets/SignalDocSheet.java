/*
 * Defines the sheet that documents a single signal model on the standard sheet kind. It uses
 * SignalHeaderSection for the header and omits the diagram section. The summary and details
 * sections both receive the same children map built by initSheet, and BPMPropertySection supplies
 * the property section.
 */
package com.cyderex.bpm.signal.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.BPMDetailsSection;
import com.cyderex.bpm.core.modeldoc.sections.BPMPropertySection;
import com.cyderex.bpm.signal.core.modeldoc.sections.BPMSignalSummarySection;
import com.cyderex.bpm.signal.core.modeldoc.sections.SignalHeaderSection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.DetailsSection;
import com.cyderex.commons.mf.modeldoc.sections.DiagramSection;
import com.cyderex.commons.mf.modeldoc.sections.HeaderSection;
import com.cyderex.commons.mf.modeldoc.sections.PropertySection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;

public final class SignalDocSheet extends StandardDocSheet {

  public SignalDocSheet(IMFElement model, String id, IModelDocContext modelDocContext) {
    super(model, id, modelDocContext);
  }

//  ################################################   O V E R R I D E S   ######################################################

  @Override
  public final boolean showChildrenOnlyInDetailsSection(IMFElement element) {
    // Always false, so parseChildren2 never creates sub-element lists on this sheet, and children
    // land in their tag lists or in an order-attribute list.
    return false;
  }
  

  @Override
  protected HeaderSection createHeaderSection(IMFElement model) {
    return new SignalHeaderSection(model, this, modelDocContext);
  }

  
  @Override
  protected DiagramSection createDiagramSection(IMFElement model) {
    // Returns null instead of the BPMDiagramSection that the parent class builds.
    return null;
  }

  @Override
  protected final PropertySection createPropertySection(IMFElement model) {
    return new BPMPropertySection(model, this, modelDocContext);
  }


  @Override
  protected final SummarySection createSummarySection(IMFElement model) {
    return new BPMSignalSummarySection(model, this, modelDocContext, getChildrenMap());
  }


  @Override
  protected DetailsSection createDetailsSection(IMFElement model) {
	return new BPMDetailsSection(model, this, modelDocContext, getChildrenMap());
  }

}
