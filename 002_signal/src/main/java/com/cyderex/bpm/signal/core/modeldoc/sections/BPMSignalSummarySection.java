/*
 * Renders the summary part of a signal sheet. The constructor hands the sheet's ordered children
 * map to SummarySection. Each final override routes one building step to shared helpers: items,
 * divs, path elements and cards go to BPMContainerUtils with this section passed along, and the
 * section's XML element goes to MFContainerUtils. The static rule in AbstractBPMSignalDocSheet
 * decides which elements may be linked.
 */
package com.cyderex.bpm.signal.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.model.BPMContainerUtils;
import com.cyderex.bpm.signal.core.modeldoc.sheets.AbstractBPMSignalDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.modeldoc.model.Item;
import com.cyderex.commons.mf.modeldoc.model.MFContainerUtils;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;
import org.dom4j.Element;

public class BPMSignalSummarySection extends SummarySection {

  /**
   * childrenMap is the ListOrderedMap that AbstractBPMSignalDocSheet.initSheet fills, with its
   * keys registered in sorted order.
   */
  public BPMSignalSummarySection(IMFElement mainModel, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext,
      	  						 ListOrderedMap childrenMap) 
  {
    super(mainModel, ownerModelDocSheet, modelDocContext, childrenMap);
  }


//  ################################################   O V E R R I D E S   ######################################################

  @Override
  protected final boolean canHaveReference(IMFElement node) {
    // A null sheet kind is passed, so the blank-id rule compares null with STANDARD_SHEET_KIND
    // instead of using the owning sheet's kind.
    return AbstractBPMSignalDocSheet.canHaveReference(node, null);
  }


  @Override
  protected final Item createItem(String label, IMFElement elementToRef, String tag, boolean isElementName, String img, 
  											List<Item.ItemCommentData> comments, DocSheetKind sheetKind, 
  											IModelDocContext modelDocContext) 
  {
    return BPMContainerUtils.createItem(label, elementToRef, tag, isElementName, img, comments, sheetKind, 
    										  modelDocContext);
  }


  @Override
  protected final Div addDiv(String className, boolean addAnyway) {
    return BPMContainerUtils.doAddDiv(className, addAnyway, this);
  }


  @Override
  protected final void addPathElements(IMFElement element, Set<IMFElement> containerModels, Set<IMFElement> endingModelSet, boolean alwaysEnableHRef) {
    BPMContainerUtils.doAddPathElements(element, containerModels, endingModelSet, alwaysEnableHRef, this);
  }

  @Override
  protected final Card createCard(String name, String className) {
    return BPMContainerUtils.createCard(name, className, this);
  }


  @Override
  public final Element createElement() {
    return MFContainerUtils.createSectionElement(this);
  }

}
