/*
 * Shared implementations for the BPM card, cell and div containers, so each creates BPM-specific
 * children and renders element paths the same way. doAddPathElements walks from an element up
 * through its parents, keeps the qualifying ancestors, and writes them top-down as items separated
 * by labelled divs. Items are linked back to their elements according to alwaysEnableHRef and
 * their position in the path.
 */
package com.cyderex.bpm.core.modeldoc.model;

import com.cyderex.bpm.core.modeldoc.sheets.AbstractBPMDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Cell;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.modeldoc.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BPMContainerUtils
{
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
   */
  public static Item createItem(String label, IMFElement elementToRef, String tag,
      boolean isElementName, String img, List<Item.ItemCommentData> comments,
      DocSheetKind sheetKind, IModelDocContext modelDocContext)
  {
    return new Item(label, elementToRef, tag, isElementName, img, comments,
        sheetKind, modelDocContext);
  }

  /**
   * @param name
   * @param className
   * @param container 
   * @return
   */
  public static final Card createCard(String name, String className,
      AbstractContainer container)
  {
    return new BPMCard(name, className, container.modelDocContext);
  }

  /**
   * @param columnKey
   * @param className
   * @param modelDocContext
   * @return
   */
  public static final Cell createCell(String columnKey, String className,
      IModelDocContext modelDocContext)
  {
    return new BPMCell(columnKey, className, modelDocContext);
  }

  /**
   * @param className
   * @param addAnyway
   * @param container 
   * @return
   */
  public static final Div doAddDiv(String className, boolean addAnyway,
      AbstractContainer container)
  {
    // The new div is appended to the container before it is returned, so callers fill it in place.
    Div newDiv = new BPMDiv(className, addAnyway, container.modelDocContext);
    container.addToContents(newDiv);
    return newDiv;
  }

  /**
   * @param element
   * @param containerModels
   * @param endingModelSet
   * @param alwaysEnableHRef
   * @param container 
   */
  public static final void doAddPathElements(IMFElement element,
      Set<IMFElement> containerModels, Set<IMFElement> endingModelSet,
      boolean alwaysEnableHRef,
      AbstractContainer container)
  {
    // A null set of end models is treated as empty, so the walk then stops only at the root or at
    // a container model.
    if (endingModelSet == null)
      endingModelSet = Collections.emptySet();
    // When no container models and no end models are given, every ancestor is kept, not only those
    // that can have a reference.
    boolean everyNodes = containerModels == null && endingModelSet.isEmpty();
    List<IMFElement> nodes = new ArrayList<IMFElement>();
    IMFElement node;
    // The walk stops at the root or at the first node in endingModelSet; that node is excluded
    // from the path.
    for (node = element; node != null && !endingModelSet.contains(node); node = node != null ? node
        .getParentElement() : null)
    {
      // A node found in containerModels is still added if it qualifies, and then ends the walk.
      boolean belongToMainModels = node != null && containerModels != null
          && containerModels.contains(node);
			boolean hasId = AbstractBPMDocSheet.canHaveReference(node, null);
      // Each kept node is inserted at index 0, so the list runs from the topmost kept ancestor
      // down to element.
      if (node instanceof IMFElement && (hasId || everyNodes))
      {
        boolean toDo = true;
        if (toDo)
          nodes.add(0, node);
      }
      if (belongToMainModels)
        break;
    }
    for (Iterator<IMFElement> i = nodes.iterator(); i.hasNext();)
    {
      node = i.next();
      IMFElement elem = node;
      IMFElement refElem = null;
      // Without alwaysEnableHRef, only items before the last one get a link. For path [A, B, C], A
      // and B link and C does not; a single-node path gets no link.
      if (alwaysEnableHRef || nodes.size() > 1 && i.hasNext())
        refElem = elem;
      container
          .addItem(container.modelDocContext.getText(elem), refElem,
              null, true,
              container.modelDocContext.getImagePath(elem),
              null);
      // Separators go only between items, so a path of n items gets n-1 separators.
      if (i.hasNext())
        container.addDiv("IdRefPathItemSeparator").addLabel("*");
    }
  }

}
