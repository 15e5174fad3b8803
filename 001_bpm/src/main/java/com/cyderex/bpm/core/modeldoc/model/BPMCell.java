package com.cyderex.bpm.core.modeldoc.model;

import com.cyderex.bpm.core.modeldoc.sheets.AbstractBPMDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Cell;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.modeldoc.model.Item;

import java.util.List;
import java.util.Set;

/**
 * Cell that sends item, card, div and path creation through BPMContainerUtils. This means every
 * container nested below it is also a BPM type.
 */
public final class BPMCell extends Cell
{
  /**
   * @param columnKey
   * @param className
   * @param modelDocContext
   */
  public BPMCell(String columnKey, String className, IModelDocContext modelDocContext)
  {
    super(columnKey, className, modelDocContext);
  }

  /**
   * @param node
   * @return
   * @see com.cyderex.commons.mf.modeldoc.model.Cell#canHaveReference(com.cyderex.commons.mf.IMFElement)
   */
  protected final boolean canHaveReference(IMFElement node)
  {
    // Whether a node can be referenced is decided by AbstractBPMDocSheet with a null second
    // argument. BPMDiv and the path builder use the same rule.
    return AbstractBPMDocSheet.canHaveReference(node, null);
  }

  /**
   * @param label
   * @param elementToRef
   * @param tag
   * @param isElementName
   * @param img
   * @param comments
   * @param sheetKind
   * @param modelDocContext
   * @return
   * @see com.cyderex.commons.mf.modeldoc.model.Cell#createItem(java.lang.String, com.cyderex.commons.mf.IMFElement, java.lang.String, boolean, java.lang.String, java.util.List, com.cyderex.commons.mf.modeldoc.DocSheetKind, com.cyderex.commons.mf.modeldoc.IModelDocContext)
   */
  protected final Item createItem(String label, IMFElement elementToRef,
      String tag, boolean isElementName, String img,
      List<Item.ItemCommentData> comments, DocSheetKind sheetKind,
      IModelDocContext modelDocContext)
  {
    return BPMContainerUtils.createItem(label, elementToRef, tag, isElementName, img,
        comments, sheetKind, modelDocContext);
  }

  /**
   * @param name
   * @param className
   * @return
   * @see com.cyderex.commons.mf.modeldoc.model.Cell#createCard(java.lang.String, java.lang.String)
   */
  protected final Card createCard(String name, String className)
  {
    // The new card uses this cell's modelDocContext.
    return BPMContainerUtils.createCard(name, className, this);
  }

  /**
   * @param className
   * @param addAnyway
   * @return
   * @see com.cyderex.commons.mf.modeldoc.model.Cell#addDiv(java.lang.String, boolean)
   */
  protected final Div addDiv(String className, boolean addAnyway)
  {
    // The new div is added to this cell's contents before it is returned, so callers must not add
    // it again.
    return BPMContainerUtils.doAddDiv(className, addAnyway, this);
  }

  /**
   * @param element
   * @param containerModels
   * @param endingModelSet
   * @param alwaysEnableHRef
   * @see com.cyderex.commons.mf.modeldoc.model.Cell#addPathElements(com.cyderex.commons.mf.IMFElement, java.util.Set, java.util.Set, boolean)
   */
  protected final void addPathElements(IMFElement element,
      Set<IMFElement> containerModels, Set<IMFElement> endingModelSet,
      boolean alwaysEnableHRef)
  {
    // Path items and their separators are added to this cell.
    BPMContainerUtils.doAddPathElements(element, containerModels, endingModelSet, alwaysEnableHRef, this);
  }
}
