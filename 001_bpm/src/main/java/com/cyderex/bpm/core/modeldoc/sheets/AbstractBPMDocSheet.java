/*
 * Builds, for one documentation sheet, an ordered map from section keys to the model elements each
 * section lists. initSheet drives fillElementMap, which first follows the elements named by each
 * clipboard order attribute and then the plain child elements, recursing through parseChildren2
 * and parseOtherChildren. Each accepted element is filed at most once, under a key chosen by its
 * BPM type or, failing that, by its qualified tag name. A visited set shared across the walk
 * enforces the at-most-once rule, and keys made from order attributes are flagged as custom sorted
 * so their lists keep that order. The gathered lists are then turned into ChildInfo lists, sorted
 * where allowed, and registered key by key in sorted key order.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.modeldoc.sections.BPMDiagramSection;
import com.cyderex.bpm.core.modeldoc.sections.BPMHeaderSection;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.bpm.model.IGenericStartEvent;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.bpm.model.IIntermediateThrowing;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.sections.DiagramSection;
import com.cyderex.commons.mf.modeldoc.sections.HeaderSection;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

public abstract class AbstractBPMDocSheet extends ModelDocSheet {
  /**
   * Stays null until initSheet runs, and each call to initSheet replaces it with a fresh map.
   */
  private ListOrderedMap childrenMap;

  public AbstractBPMDocSheet(
      IMFElement model, String id, IModelDocContext modelDocContext, DocSheetKind sheetKind) {
    super(model, id, modelDocContext, sheetKind);
  }

  protected HeaderSection createHeaderSection(IMFElement model) {
    return new BPMHeaderSection(model, this, modelDocContext, true, true);
  }

  protected DiagramSection createDiagramSection(IMFElement model) {
    return new BPMDiagramSection(this, modelDocContext);
  }

  /**
   * Elements are first gathered in a HashMap and only afterwards registered into the
   * ListOrderedMap, because the ListOrderedMap keeps insertion order and the keys must go in
   * sorted.
   */
  protected final void initSheet(IMFElement model) {
    this.childrenMap = new ListOrderedMap();
    Map<SheetChildrenMapKey, List<ChildInfo>> tempMap = new HashMap<>();
    // Shared by the whole walk, so an element reached both through an order attribute and as a
    // child is listed only where it is met first.
    Set<IMFElement> visitedElements = new HashSet<>();
    fillChildrenMap(model, tempMap, visitedElements);
    // Reorder the temp map keys and register keys in the children map:
    List<SheetChildrenMapKey> keys = new ArrayList<>(tempMap.keySet());
    // SheetChildrenMapKey's natural order fixes the order in which the keys are registered.
    Collections.sort(keys);
    for (SheetChildrenMapKey key : keys) {
      ChildInfo.registerChildren(key, tempMap.get(key), this.childrenMap, this.modelDocContext);
    }
  }

  protected final ListOrderedMap getChildrenMap() {
    return this.childrenMap;
  }

  /**
   * Turns the element lists from fillElementMap into ChildInfo lists per key. A list whose key is
   * in customSortedKeys keeps the order it was gathered in, and every other list is sorted by
   * ChildInfo's natural order.
   */
  private final void fillChildrenMap(
      IMFElement model,
      Map<SheetChildrenMapKey, List<ChildInfo>> map,
      Set<IMFElement> _visitedElements) {
    Set<SheetChildrenMapKey> customSortedKeys = new HashSet<>();
    Map<SheetChildrenMapKey, List<IMFElement>> elementMap = new HashMap<>();
    fillElementMap(model, elementMap, customSortedKeys, _visitedElements);
    // Check
    Map<IMFElement, List<SheetChildrenMapKey>> checkMap = new HashMap<>();
    // Diagnostic switch. When set to true, the method prints, for each element, every key whose
    // list shows it, and marks with MORE_ONE an element listed under more than one key.
    boolean printOutCheckMap = false;
    for (Map.Entry<SheetChildrenMapKey, List<IMFElement>> entry : elementMap.entrySet()) {
      SheetChildrenMapKey key = (SheetChildrenMapKey) entry.getKey();
      List<IMFElement> inputList = entry.getValue();
      List<ChildInfo> childInfoList = ChildInfo.computeChildInfoList(inputList, this.modelDocContext);
      if (!customSortedKeys.contains(key)) {
        Collections.sort(childInfoList);
      }
      map.put(key, childInfoList);
      if (printOutCheckMap) {
        for (ChildInfo childInfo : childInfoList) {
          IMFElement element = childInfo.element;
          if (element != null) {
            List<SheetChildrenMapKey> checkList = checkMap.get(element);
            if (checkList == null) {
              checkList = new ArrayList<>();
              checkMap.put(element, checkList);
            }
            checkList.add(key);
          }
        }
      }
    }
    // Check stop
    if (printOutCheckMap) {
      System.out.println(
          "fillChildrenMap"
              + "   PageId='"
              + getId()
              + "'"
              + "  SheetKind='"
              + getSheetKind()
              + "'");
      for (Map.Entry<IMFElement, List<SheetChildrenMapKey>> entry : checkMap.entrySet()) {
        IMFElement element = entry.getKey();
        List<SheetChildrenMapKey> list = entry.getValue();
        if (list != null && !list.isEmpty()) {
          int listSize = list.size();
          System.out.println(
              "The element "
                  + this.modelDocContext.getIdentifier(element)
                  + " is shown by the following "
                  + SheetChildrenMapKey.class.getSimpleName()
                  + "  [size="
                  + listSize
                  + "]  "
                  + (listSize > 1 ? "MORE_ONE" : ""));
          for (SheetChildrenMapKey childrenMapKey : list) {
            System.out.println(childrenMapKey);
          }
        }
      }
    }
  }

  /**
   * The root model is passed with firstCall set, so it is walked but never filed itself.
   * Order-attribute children are gathered first, so the shared visited set gives their ordered
   * position priority over the place they would get as ordinary children.
   */
  protected void fillElementMap(
      IMFElement model,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> visitedElements) {
    // Priority level on children items:
    // * high --> order attributes
    // * low --> in standard order
    readOrderAttributeNames(model, elementMap, customSortedKeys, visitedElements, true, null);
    parseChildren(model, elementMap, customSortedKeys, visitedElements, true, null, true);
  }

  /**
   * Here firstCall is false, so the element itself is filed into inputList. A non-null inputList
   * also overrides the per-key lookup in readOrderAttributeNames, so the element's order-attribute
   * children are appended to inputList ahead of the element itself.
   */
  protected final void parseChildren(
      IMFElement element,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> visitedElements,
      List<IMFElement> inputList) {
    // Priority level on children items:
    // * high --> order attributes
    // * low --> in standard order
    readOrderAttributeNames(element, elementMap, customSortedKeys, visitedElements, true, inputList);
    parseChildren(element, elementMap, customSortedKeys, visitedElements, true, inputList, false);
  }

  /**
   * For each order attribute with at least one child, the key is the tag key of the first child's
   * qualified name. The children go into inputList when one is given, otherwise into the list
   * already under that key, otherwise into a new list registered as custom sorted. Each child is
   * still subject to canHaveReference and the visited set. Example: an attribute returning [B, A]
   * on an empty map creates one list under B's tag key and files B, then A.
   */
  protected final void readOrderAttributeNames(
      IMFElement element,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> visitedElements,
      boolean deep,
      List<IMFElement> inputList) {
    List<ClipboardOrderAttributeDescriptor> orderAttributeNames = getOrderAttributeNames(element);
    for (ClipboardOrderAttributeDescriptor orderAttribute : orderAttributeNames) {
      List<IMFElement> children = new ArrayList<IMFElement>(orderAttribute.getSortChildren(element));
      // An empty attribute has no first child to derive a key from, so it is skipped without
      // creating a list.
      if (children.isEmpty()) continue;
      SheetChildrenMapKey.TagKey key = SheetChildrenMapKey.createTagKey(children.get(0).getQName().getQualifiedName());
      List<IMFElement> targetList = inputList;
      if (targetList == null) targetList = elementMap.get(key);
      if (targetList == null) {
        targetList = new ArrayList<>();
        insertList(targetList, key, elementMap, customSortedKeys, true);
      }
      for (IMFElement child : children) {
        parseChildren2(child, elementMap, customSortedKeys, visitedElements, deep, targetList, false);
      }
    }
  }

  /**
   * Protected entry point for subclasses; the work is done in the private parseChildren2.
   */
  protected final void parseChildren(
      IMFElement element,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> _visitedElements,
      boolean deep,
      List<IMFElement> inputList,
      boolean firstCall) {
    parseChildren2(
        element, elementMap, customSortedKeys, _visitedElements, deep, inputList, firstCall);
  }

  /**
   * The element is filed only when canHaveReference accepts it, it has not been visited, and this
   * is not the first call. Recursion needs only canHaveReference and deep, so the children of an
   * already visited element are still walked.
   */
  private final void parseChildren2(
      IMFElement element,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> visitedElements,
      boolean deep,
      List<IMFElement> inputList,
      boolean firstCall) {
    boolean visited = visitedElements.contains(element);
    // When the walk reaches an element that is itself one of the context's models, deep turns
    // false for that element and everything below it, so another model's contents are not pulled
    // into this sheet. The root passed with firstCall is exempt.
    deep &= firstCall || !this.modelDocContext.getModels().contains(element);
    if (canHaveReference(element, getSheetKind())) {
      // Standard section
      if (!visited && !firstCall) {
        // The first matching type wins, so the order of these checks decides the key for an
        // element that implements more than one of these interfaces.
        Object o = null;
        if (element instanceof IGenericStartEvent) {
          o = AbstractNavigationDocSheet.START_EVENTS_KEY;
        } else if ((element instanceof IIntermediateEvent)
            || (element instanceof IIntermediateCatching)
            || (element instanceof IIntermediateThrowing)) {
          o = AbstractNavigationDocSheet.INTERMEDIATE_EVENTS_KEY;
        } else if (element instanceof IGenericEndEvent) {
          o = AbstractNavigationDocSheet.END_EVENTS_KEY;
        } else if (element instanceof IGateway) {
          o = AbstractNavigationDocSheet.GATEWAYS_KEY;
        } else if (element instanceof IAbstractTask) {
          o = AbstractNavigationDocSheet.TASKS_KEY;
        } else if (element instanceof ISubprocess) {
          o = AbstractNavigationDocSheet.SUBPROCESS_KEY;
        }
        // If it is not an important one, use the standard key = tag key
        if (o == null) {
          o =
              SheetChildrenMapKey.createTagKey(
                  element.getQName().getQualifiedName()); // Pick the standard key
        }
        // A caller-supplied inputList takes precedence over the type key. A list created here is
        // not custom sorted, so fillChildrenMap will sort it.
        if (inputList == null) inputList = elementMap.get(o);
        if (inputList == null) {
          inputList = new ArrayList<>();
          insertList(inputList, (SheetChildrenMapKey) o, elementMap, customSortedKeys, false);
        }
        inputList.add(element);
        visitedElements.add(element);
      }
      // Other sections
      if (deep) {
        // Stays null unless showChildrenOnlyInDetailsSection is true for the element. A null list
        // lets each child at the next level fall back to its own type or tag key.
        List<IMFElement> orderedChildrenList = null; // It is the same as the stdChildrenList
        if (showChildrenOnlyInDetailsSection(element)) {
          // The sub-elements key ties the list to this element. It is registered as custom sorted,
          // so the children keep the order in which they are reached.
          SheetChildrenMapKey key = SheetChildrenMapKey.createSubElementsKey(element, modelDocContext);
          orderedChildrenList = elementMap.get(key);
          if (orderedChildrenList == null) {
            orderedChildrenList = new ArrayList<>();
            addCustomSortedList(orderedChildrenList, key, elementMap, customSortedKeys);
          }
        }
        // Proceed in the recursion
        parseOtherChildren(element, elementMap, customSortedKeys,
                           visitedElements, deep, orderedChildrenList, orderedChildrenList);
      }
    }
  }

  /**
   * Order-attribute references are walked before the plain children. Through the visited set they
   * are filed at their ordered position and skipped when met again as children.
   */
  private final void parseOtherChildren(
      IMFElement element,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> customSortedKeys,
      Set<IMFElement> visitedElements,
      boolean deep,
      List<IMFElement> stdChildrenList,
      List<IMFElement> orderedChildrenList) // In some cases the two lists are the same. See
      // #parseChildren2(...)
  {
    List<ClipboardOrderAttributeDescriptor> orderAttributeNames = getOrderAttributeNames(element);
    for (ClipboardOrderAttributeDescriptor orderAttribute : orderAttributeNames) {
      for (IMFElement referencedTask : orderAttribute.getSortChildren(element)) {
        parseChildren2(
            referencedTask,
            elementMap,
            customSortedKeys,
            visitedElements,
            deep,
            orderedChildrenList, // In this way in the details section are placed the children
            // elements coming from the order attributes
            false);
      }
    }
    // Only direct children are taken here; deeper levels are reached through the recursion in
    // parseChildren2.
    List<IMFElement> children = new ArrayList<IMFElement>(element.selectElements("*"));
    for (IMFElement child : children) {
      if (canHaveReference(child, getSheetKind()))
        parseChildren2(
            child, elementMap, customSortedKeys, visitedElements, deep, stdChildrenList, false);
    }
  }

  /**
   * Registers list under key as custom sorted, so fillChildrenMap keeps the list's order. A null
   * set makes checkNotNull throw NullPointerException.
   */
  protected void addCustomSortedList(
      List<IMFElement> list,
      SheetChildrenMapKey key,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> parThatCustomSortedKeys) {
    Preconditions.checkNotNull(parThatCustomSortedKeys);
    insertList(list, key, elementMap, parThatCustomSortedKeys, true);
  }

  /**
   * Stamps the key with this sheet's id and puts list under it. A non-empty list already under the
   * key makes checkState throw IllegalStateException, for example "3 element(s) will be lost!"
   * when the key holds three elements. An absent or empty list is replaced silently.
   */
  private void insertList(
      List<IMFElement> list,
      SheetChildrenMapKey key,
      Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
      Set<SheetChildrenMapKey> parThatCustomSortedKeys,
      boolean isCustomSortedKey) {
    // Set the current sheet id
    key.setModelDocSheetId(getId());
    if (DEBUG_PRINT_OUT_SECTION_STEPS) System.out.println("I => " + key);
    // Checks
    Preconditions.checkNotNull(list);
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(elementMap);
    List<IMFElement> oldList = elementMap.get(key);
    int size = (oldList != null ? oldList.size() : 0);
    Preconditions.checkState(size == 0, size + " element(s) will be lost!");
    // The core
    elementMap.put(key, list);
    if (isCustomSortedKey) parThatCustomSortedKeys.add(key);
  }

  /**
   * Keeps only the ClipboardOrderAttributeDescriptor entries among the handler's model-doc
   * descriptors, in their given order. A null element, a flow connector, or a handler that is not
   * an AbstractMFClipboardHandler yields an empty list, so no order attributes apply.
   */
  private static final List<ClipboardOrderAttributeDescriptor> getOrderAttributeNames(IMFElement element) {
    List<ClipboardOrderAttributeDescriptor> result = new ArrayList<>();
    if (!(element instanceof IMFElement) || (element instanceof IFlowConnector)) return result;
    IMFClipboardHandler clipboardHandler = ((IMFElement)element).getClipboardHandler();
    if (clipboardHandler instanceof AbstractMFClipboardHandler) {
      AbstractMFClipboardHandler handler = (AbstractMFClipboardHandler) clipboardHandler;
      for (IClipboardAttributeDescriptor next : handler.getModelDocAttributeDescriptors()) {
        if (next instanceof ClipboardOrderAttributeDescriptor) {
          result.add((ClipboardOrderAttributeDescriptor) next);
        }
      }
    }
    return result;
  }

  public static boolean canHaveReference(IMFElement node, DocSheetKind docSheetKind) {
    if (node == null) return (false);
    if (StringUtils.isBlank(node.valueOf("@id")) && !(node instanceof IBPMProject)) {
      // Elements without an id are referenced only outside standard sheets
      if (docSheetKind != STANDARD_SHEET_KIND) return (true);
      return (false);
    }
    return (true);
  }
}
