/*
 * Collects, for one documentation sheet, the model elements its sections will list, grouped under
 * SheetChildrenMapKey keys. initSheet starts the walk from the sheet model: fillElementMap first
 * follows the order attributes declared by each element's clipboard handler, then descends through
 * all child elements, adding every referenceable element once to the list for its tag or to a list
 * handed down by its parent. fillChildrenMap turns each list into ChildInfo entries, sorting them
 * unless the key is custom sorted. initSheet then registers the lists into childrenMap in sorted
 * key order, and the shared visitedElements set keeps an element from being listed twice.
 */
package com.cyderex.bpm.signal.core.modeldoc.sheets;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.modeldoc.sections.BPMDiagramSection;
import com.cyderex.bpm.core.modeldoc.sections.BPMHeaderSection;
import com.cyderex.bpm.signal.model.ISignal;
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

public abstract class AbstractBPMSignalDocSheet extends ModelDocSheet {

  /**
   * Filled only by initSheet and read by subclasses through getChildrenMap; null until initSheet
   * has run.
   */
  private ListOrderedMap childrenMap;

  public AbstractBPMSignalDocSheet(IMFElement model, String id, IModelDocContext modelDocContext, DocSheetKind sheetKind) {
    super(model, id, modelDocContext, sheetKind);
  }

//  ################################################   O V E R R I D E S   ######################################################

  @Override
  protected HeaderSection createHeaderSection(IMFElement model) {
    return new BPMHeaderSection(model, this, modelDocContext, true, true);
  }

  
  @Override
  protected DiagramSection createDiagramSection(IMFElement model) {
    return new BPMDiagramSection(this, modelDocContext);
  }

  @Override
  protected final void initSheet(IMFElement model) {
    // A fresh map is created on each call, so running initSheet again rebuilds the map rather than
    // appending to it.
    childrenMap = new ListOrderedMap();
    Map<SheetChildrenMapKey, List<ChildInfo>> tempMap = new HashMap<SheetChildrenMapKey, List<ChildInfo>>();
    Set<IMFElement> visitedElements = new HashSet<IMFElement>();
    fillChildrenMap(model, tempMap, visitedElements);

    // HashMap key order is arbitrary; sorting the keys makes the registration order into the
    // ListOrderedMap follow the keys' natural ordering.
    List<SheetChildrenMapKey> keys = new ArrayList<SheetChildrenMapKey>(tempMap.keySet());
    Collections.sort(keys);
    for (SheetChildrenMapKey key : keys) {
      ChildInfo.registerChildren(key, tempMap.get(key), childrenMap, modelDocContext);
    }
  }

  protected final ListOrderedMap getChildrenMap() {
    return childrenMap;
  }


  private final void fillChildrenMap(IMFElement model, Map<SheetChildrenMapKey, List<ChildInfo>> map, Set<IMFElement> visitedElements) {
    Set<SheetChildrenMapKey> customSortedKeys 	= new HashSet<SheetChildrenMapKey>();
    Map<SheetChildrenMapKey, List<IMFElement>> elementMap = new HashMap<SheetChildrenMapKey, List<IMFElement>>();
    // customSortedKeys marks the lists whose order comes from the model; fillElementMap fills it
    // alongside the element lists.
    fillElementMap(model, elementMap, customSortedKeys, visitedElements);

    Map<IMFElement, List<SheetChildrenMapKey>> checkMap = new HashMap<IMFElement, List<SheetChildrenMapKey>>();
    boolean printOutCheckMap = false;

    for (Map.Entry<SheetChildrenMapKey, List<IMFElement>> entry : elementMap.entrySet()) {
      SheetChildrenMapKey key = entry.getKey();
      List<ChildInfo> childInfoList = ChildInfo.computeChildInfoList(entry.getValue(), modelDocContext);
      // Lists from order attributes or sub-element keys keep the model's order; all others are
      // sorted by ChildInfo's natural order.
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
			  checkList = new ArrayList<SheetChildrenMapKey>();
			  checkMap.put(element, checkList);
			}
			checkList.add(key);
		  }
		}
      }
    }

    if (printOutCheckMap) {
      System.out.println("fillChildrenMap   PageId='" + getId() + "'  SheetKind='" + getSheetKind() + "'");
      for (Map.Entry<IMFElement, List<SheetChildrenMapKey>> entry : checkMap.entrySet()) {
		IMFElement element = entry.getKey();
		List<SheetChildrenMapKey> list = entry.getValue();
		if (list != null && !list.isEmpty()) {
		  int listSize = list.size();
		  System.out.println("The element " + modelDocContext.getIdentifier(element) + " is shown by the following " + SheetChildrenMapKey.class.getSimpleName() + "  [size="
				  + listSize + "]  " + (listSize > 1 ? "MORE_ONE" : ""));
		  for (SheetChildrenMapKey childrenMapKey : list) {
			System.out.println(childrenMapKey);
		  }
		}
      }
    }
  }

  protected void fillElementMap(IMFElement model, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements) {
    // Order attributes go first so that their children are claimed in model order before the plain
    // child walk meets them. firstCall true keeps the sheet model itself out of the lists while
    // still descending into it.
    readOrderAttributeNames(model, elementMap, customSortedKeys, visitedElements, true, null);
	parseChildren(model, elementMap, customSortedKeys, visitedElements, true, null, true);
  }


  /**
   * readOrderAttributeNames runs first and, when inputList is not null, sends everything to it, so
   * order-attribute children are added to inputList before element itself.
   */
  protected final void parseChildren(IMFElement element, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements, List<IMFElement> inputList) {
	readOrderAttributeNames(element, elementMap, customSortedKeys, visitedElements, true, inputList);
	parseChildren(element, elementMap, customSortedKeys, visitedElements, true, inputList, false);
  }


  protected final void readOrderAttributeNames(IMFElement element, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements, boolean deep, List<IMFElement> inputList) {
	for (ClipboardOrderAttributeDescriptor orderAttribute : getOrderAttributeNames(element)) {
      List<IMFElement> children = new ArrayList<IMFElement>(orderAttribute.getSortChildren(element));

      if (children.isEmpty()) continue;

      // The key comes from the first child's qualified name, so all children of one order
      // attribute share that list even if their tags differ; for example, children tagged A, B, A
      // all go to the list keyed by A.
      SheetChildrenMapKey.TagKey key = SheetChildrenMapKey.createTagKey(children.get(0).getQName().getQualifiedName());
      List<IMFElement> targetList = inputList;
      if (targetList == null) {
		targetList = elementMap.get(key);
      }

      if (targetList == null) {
		targetList = new ArrayList<IMFElement>();
		// A list created here is marked custom sorted, so fillChildrenMap keeps the attribute's
		// order.
		insertList(targetList, key, elementMap, customSortedKeys, true);
      }

      for (IMFElement child : children) {
		parseChildren2(child, elementMap, customSortedKeys, visitedElements, deep, targetList, false);
      }
	}
  }


  protected final void parseChildren(IMFElement element, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements, boolean deep, List<IMFElement> inputList, boolean firstCall) {
	parseChildren2(element, elementMap, customSortedKeys, visitedElements, deep, inputList, firstCall);
  }

  private final void parseChildren2(IMFElement element, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements, boolean deep, List<IMFElement> inputList, boolean firstCall) {
    boolean visited = visitedElements.contains(element);
    // do not descend into other models, except for the starting element
    deep &= (firstCall || !modelDocContext.getModels().contains(element));
    if (canHaveReference(element, getSheetKind())) {
      // visitedElements only prevents a second listing; a visited element is still descended into
      // when deep is true.
      if (!visited && !firstCall) {
		SheetChildrenMapKey.TagKey key = SheetChildrenMapKey.createTagKey(element.getQName().getQualifiedName());
		// A list handed down by the caller wins over the tag list, which groups children under
		// their parent's list.
		if (inputList == null) {
		  inputList = elementMap.get(key);
		}

		if (inputList == null) {
		  inputList = new ArrayList<IMFElement>();
		  // Tag lists created on first sight are not custom sorted, so their contents end up
		  // sorted.
		  insertList(inputList, key, elementMap, customSortedKeys, false);
		}

		inputList.add(element);
		visitedElements.add(element);
      }


      if (deep) {
		List<IMFElement> orderedChildrenList = null;
		// When the sheet shows children only in the details section, they are gathered under a
		// per-element sub-elements key, created as custom sorted. Otherwise orderedChildrenList
		// stays null and each child falls back to its own tag list.
		if (showChildrenOnlyInDetailsSection(element)) {
		  SheetChildrenMapKey key = SheetChildrenMapKey.createSubElementsKey(element, modelDocContext);
		  orderedChildrenList = elementMap.get(key);

		  if (orderedChildrenList == null) {
			orderedChildrenList = new ArrayList<IMFElement>();
			addCustomSortedList(orderedChildrenList, key, elementMap, customSortedKeys);
		  }
		}
		// The same list is passed for both ordered and standard children, so in it the
		// order-attribute children come first and the plain children follow.
		parseOtherChildren(element, elementMap, customSortedKeys, visitedElements, deep, orderedChildrenList, orderedChildrenList);
      }
    }
  }

  private final void parseOtherChildren(IMFElement element, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, Set<IMFElement> visitedElements, boolean deep, List<IMFElement> stdChildrenList, List<IMFElement> orderedChildrenList) {
    for (ClipboardOrderAttributeDescriptor orderAttribute : getOrderAttributeNames(element)) {
      for (IMFElement child : orderAttribute.getSortChildren(element)) {
		parseChildren2(child, elementMap, customSortedKeys, visitedElements, deep, orderedChildrenList, false);
      }
    }
    // Children already placed through an order attribute are marked visited by this point and are
    // not added again here.
    List<IMFElement> children = new ArrayList<IMFElement>(element.selectElements("*"));
    for (IMFElement child : children) {
      if (canHaveReference(child, getSheetKind())) {
		parseChildren2(child, elementMap, customSortedKeys, visitedElements, deep, stdChildrenList, false);
      }
    }
  }

  protected void addCustomSortedList(List<IMFElement> list, SheetChildrenMapKey key, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys) {
    Preconditions.checkNotNull(customSortedKeys);
    insertList(list, key, elementMap, customSortedKeys, true);
  }

  private void insertList(List<IMFElement> list, SheetChildrenMapKey key, Map<SheetChildrenMapKey, List<IMFElement>> elementMap, Set<SheetChildrenMapKey> customSortedKeys, boolean isCustomSortedKey) {
    key.setModelDocSheetId(getId());
    if (ModelDocSheet.DEBUG_PRINT_OUT_SECTION_STEPS) {
      System.out.println("I => " + key);
    }
    Preconditions.checkNotNull(list);
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(elementMap);

    List<IMFElement> oldList = elementMap.get(key);
    int size = oldList != null ? oldList.size() : 0;

    // Replacing a key that already holds elements fails with IllegalStateException; for example,
    // an existing list of 3 gives "3 element(s) will be lost!". An empty or absent list is simply
    // replaced.
    Preconditions.checkState(size == 0, size + " element(s) will be lost!");

    elementMap.put(key, list);
    if (isCustomSortedKey) {
      customSortedKeys.add(key);
    }
  }

//  ################################################   S T A T I C   M E T H O D S   ###################################################

  private static final List<ClipboardOrderAttributeDescriptor> getOrderAttributeNames(IMFElement element) {
	List<ClipboardOrderAttributeDescriptor> list = new ArrayList<ClipboardOrderAttributeDescriptor>();
	// A null element fails this test and yields an empty list, as does a handler that is not an
	// AbstractMFClipboardHandler.
	if (element instanceof IMFElement) {
      IMFClipboardHandler clipboardHandler = ((IMFElement) element).getClipboardHandler();
      if (clipboardHandler instanceof AbstractMFClipboardHandler) {
		for (IClipboardAttributeDescriptor attrDescr : ((AbstractMFClipboardHandler) clipboardHandler).getModelDocAttributeDescriptors()) {
		  // Only order descriptors are kept; other model-doc attribute descriptors are ignored
		  // here.
		  if (attrDescr instanceof ClipboardOrderAttributeDescriptor) {
			list.add((ClipboardOrderAttributeDescriptor) attrDescr);
		  }
		}
      }
	}

    return list;
  }

  
  public static boolean canHaveReference(IMFElement node, DocSheetKind sheetKind) {
    if (node == null) {
      return false;
    }
    // Elements with an id, and signals, can always be referenced. An element with a blank id is
    // rejected only on the standard sheet kind: an element without an id returns false on a
    // StandardDocSheet but true on any other kind.
    if (StringUtils.isBlank(node.valueOf("@id")) && !(node instanceof ISignal)) {
      return sheetKind != ModelDocSheet.STANDARD_SHEET_KIND;
    }
    return true;
  }
}
