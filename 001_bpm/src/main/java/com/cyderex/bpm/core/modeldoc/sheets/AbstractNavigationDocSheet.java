/*
 * Navigation sheet base that adds incoming and outgoing flow-connector sections to the BPM
 * children map and fixes where its custom section keys are placed. fillElementMap gathers the
 * id-bearing elements of the model without entering nested models, and collects the flow
 * connectors that enter and leave them. It files those connectors into two custom-sorted lists
 * ordered by the context's flat element comparator, and only then runs the inherited walk. Because
 * the flows are visited first, the inherited walk does not list them again under their tag key.
 * sortKeys places every ordinary key first and the eight custom keys last, in a fixed order.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.NavigationDetailsSection;
import com.cyderex.bpm.core.modeldoc.sections.NavigationSummarySection;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.DetailsSection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractNavigationDocSheet extends StandardDocSheet {
  public static final SheetChildrenMapKey.CustomKey INCOMING_CONNECTORS_KEY = new SheetChildrenMapKey.CustomKey("Incoming Connector");
  public static final SheetChildrenMapKey.CustomKey OUTGOING_CONNECTORS_KEY = new SheetChildrenMapKey.CustomKey("Outgoing Connector");
  public static final SheetChildrenMapKey.TagKey PARAMETER = SheetChildrenMapKey.createTagKey("Parameter");
  public static final SheetChildrenMapKey.TagKey CASE_VALUE = SheetChildrenMapKey.createTagKey("CaseValue");
  public static final SheetChildrenMapKey.CustomKey SUBPROCESS_KEY = new SheetChildrenMapKey.CustomKey("Sub Processes");
  public static final SheetChildrenMapKey.CustomKey TASKS_KEY = new SheetChildrenMapKey.CustomKey("Tasks"); // Abstract tasks
  public static final SheetChildrenMapKey.CustomKey START_EVENTS_KEY = new SheetChildrenMapKey.CustomKey("Start Events");
  public static final SheetChildrenMapKey.CustomKey INTERMEDIATE_EVENTS_KEY = new SheetChildrenMapKey.CustomKey("Intermediate Events");
  public static final SheetChildrenMapKey.CustomKey END_EVENTS_KEY = new SheetChildrenMapKey.CustomKey("End Events");
  public static final SheetChildrenMapKey.CustomKey GATEWAYS_KEY = new SheetChildrenMapKey.CustomKey("Gateways");
  /**
   * Rank lookup used by the comparator in sortKeys; a key without an entry counts as unranked.
   */
  private static final Map<SheetChildrenMapKey, Integer> CUSTOM_KEYS_ORDER;

  static {
    Map<SheetChildrenMapKey, Integer> temp = new HashMap<>();
    CUSTOM_KEYS_ORDER = Collections.unmodifiableMap(temp);
  }

  /**
   * Returns a new list: every key other than the eight custom keys, sorted, followed by the eight
   * custom keys in a fixed order, from subprocesses to outgoing connectors. The custom keys are
   * appended even when parKeys lacks them, and each remove drops only the first occurrence.
   */
  public static final List<SheetChildrenMapKey> sortKeys(List parKeys) {
    List<SheetChildrenMapKey> list = new ArrayList<>(parKeys);
    list.remove(INCOMING_CONNECTORS_KEY);
    list.remove(OUTGOING_CONNECTORS_KEY);
    list.remove(SUBPROCESS_KEY);
    list.remove(TASKS_KEY);
    list.remove(START_EVENTS_KEY);
    list.remove(INTERMEDIATE_EVENTS_KEY);
    list.remove(END_EVENTS_KEY);
    list.remove(GATEWAYS_KEY);
    // Ranked keys come first in ascending rank, and unranked ones follow them, counted as
    // Integer.MAX_VALUE. Two unranked keys fall back to SheetChildrenMapKey's natural order.
    Collections.sort(
        list,
        new Comparator<SheetChildrenMapKey>() {
          @Override
          public int compare(SheetChildrenMapKey o1, SheetChildrenMapKey o2) {
            Integer i1 = CUSTOM_KEYS_ORDER.get(o1);
            Integer i2 = CUSTOM_KEYS_ORDER.get(o2);
            if (i1 == null && i2 == null) {
              return o1.compareTo(o2);
            }
            if (i1 == null) {
              i1 = Integer.MAX_VALUE;
            }
            if (i2 == null) {
              i2 = Integer.MAX_VALUE;
            }
            return i1 - i2;
          }
        });
    list.add(SUBPROCESS_KEY);
    list.add(TASKS_KEY);
    list.add(GATEWAYS_KEY);
    list.add(START_EVENTS_KEY);
    list.add(INTERMEDIATE_EVENTS_KEY);
    list.add(END_EVENTS_KEY);
    list.add(INCOMING_CONNECTORS_KEY);
    list.add(OUTGOING_CONNECTORS_KEY);
    return list;
  }

  public AbstractNavigationDocSheet(IMFElement model, String id, IModelDocContext modelDocContext) {
    super(model, id, modelDocContext);
  }

  protected final Set<IMFElement> getLocalElements(IMFElement model) {
    Set<IMFElement> set = new HashSet<>();
    if (!this.modelDocContext.getModels().contains(model)) {
      String id = model.valueOf("@id");
      if (!StringUtils.isBlank(id)) {
        set.add(model);
      }
      List<IMFElement> children = new ArrayList<>(model.selectElements("*"));
      for (IMFElement child : children) {
        if (child instanceof IMFElement) {
          set.addAll(getLocalElements(child));
        }
      }
      return (set);
    }
    // Else: Do nothing! (Elements that are models themselves are not collected)
    return (set);
  }

  /**
   * Flows are parsed before super.fillElementMap, so the shared visited set marks them first. A
   * connector that is incoming to one local element and outgoing from another therefore ends up
   * only in the incoming list, because that list is built first.
   */
  @Override
  protected void fillElementMap(IMFElement model,
                                Map<SheetChildrenMapKey, List<IMFElement>> elementMap,
                                Set<SheetChildrenMapKey> customSortedKeys,
                                Set<IMFElement> visitedElements) {
    // Private list for incoming/outgoing links sections
    List<IMFElement> incomingFlows = new ArrayList<>();
    List<IMFElement> outgoingFlows = new ArrayList<>();
    Set<IMFElement> subprocesses = new HashSet<>();
    Set<IMFElement> tasks = new HashSet<>();
    Set<IMFElement> gateways = new HashSet<>();
    Set<IMFElement> events = new HashSet<>();
    Set<IMFElement> elements = new HashSet<>();
    elements.add(model);
    // The model is added directly, because getLocalElements would drop it if it were one of the
    // context's models.
    List<IMFElement> children = new ArrayList<>(model.selectElements("*"));
    for (IMFElement node : children) {
      elements.addAll(getLocalElements(node));
    }
    for (IMFElement node : elements) {
      // Get incoming flows
      String nodeId = node.valueOf("@id");
      if (!StringUtils.isBlank(nodeId)) {
        // Uses the XPath key function with the index name incomingFlowConnectors to find the
        // connectors that point at this id; outgoing connectors are the element's FlowConnector
        // children.
        incomingFlows.addAll(node.selectElements("key('incomingFlowConnectors','" + nodeId + "')"));
        // Get outgoing flows
        outgoingFlows.addAll(node.selectElements("FlowConnector"));
      }
      if (node instanceof ISubprocess) {
        subprocesses.add(node);
        continue;
      }
      if (node instanceof IAbstractTask) {
        tasks.add(node);
        continue;
      }
      if (node instanceof IGateway) {
        gateways.add(node);
        continue;
      }
      if (node instanceof IEvent) {
        events.add(node);
      }
    }
    // Incoming links section
    final List<IMFElement> incomingFlowsList = new ArrayList<>();
    for (IMFElement flow : incomingFlows) {
      // Each flow is appended after any elements named by its order attributes, and the whole list
      // is then reordered by the comparator below.
      parseChildren(flow, elementMap, customSortedKeys, visitedElements, incomingFlowsList);
    }
    // Sort the list of flows using the doc context
    Collections.sort(incomingFlowsList, this.modelDocContext.getFlatElementComparator());
    // Registered as custom sorted, so fillChildrenMap keeps the comparator's order instead of
    // sorting the list again.
    addCustomSortedList(incomingFlowsList, INCOMING_CONNECTORS_KEY, elementMap, customSortedKeys);
    // Outgoing links section
    final List<IMFElement> outgoingLinksList = new ArrayList<>();
    for (IMFElement flow : outgoingFlows) {
      parseChildren(flow, elementMap, customSortedKeys, visitedElements, outgoingLinksList);
    }
    // Sort the list of links using the doc context
    Collections.sort(outgoingLinksList, this.modelDocContext.getFlatElementComparator());
    addCustomSortedList(outgoingLinksList, OUTGOING_CONNECTORS_KEY, elementMap, customSortedKeys);
    // Compute the result list
    super.fillElementMap(model, elementMap, customSortedKeys, visitedElements);
  }

  @Override
  public final boolean showChildrenOnlyInDetailsSection(IMFElement element) {
    // The expression matches the element itself or any ancestor that is one of the two tags.
    final String xpathExpr = "ancestor-or-self::*[self::" + CASE_VALUE.value + " or self::" + PARAMETER.value + "]";
    final IMFElement parent = element.selectSingleElement(xpathExpr);
    return parent != null; // Inside a case value or parameter, subelements are displayed in the Details section
  }

  /**
   * The summary and details sections both receive the same children map that initSheet fills.
   */
  protected SummarySection createSummarySection(IMFElement model) {
    return new NavigationSummarySection(model, this, this.modelDocContext, getChildrenMap());
  }

  protected DetailsSection createDetailsSection(IMFElement model) {
    return new NavigationDetailsSection(model, this, this.modelDocContext, getChildrenMap());
  }
}
