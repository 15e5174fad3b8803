/*
 * Creates the model objects for pools, lanes, activities, artifacts and transitions, and keeps
 * each under its XPDL id in one insertion-ordered map. Construction errors and duplicate ids
 * become logged messages and null returns. Activities with bounds are also recorded, so that on
 * the first request overlapping activities can be paired and looked up from either side.
 */
package com.cyderex.bpm.ui.xpdl;

import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Creates IXPDLElement objects and registers them by id.
 */
public class XPDLElementFactory {

  private final XPDLWizardLogger logger;
  /**
   * Keyed by getId(); the LinkedHashMap keeps registration order.
   */
  private final Map<String,IXPDLElement> xpdl2target_ElementMap =
      new LinkedHashMap<>();

  private final Map<XPDLActivity,Rectangle> activityBoundsMap = new HashMap<>();

  /**
   * Built lazily by the first getParentAssociatedXPDLActivity call and never rebuilt afterwards.
   */
  private Map<XPDLActivity,XPDLActivity> parentAssociatedXPDLActivityMap;

  XPDLElementFactory(XPDLWizardLogger logger) {
    this.logger = logger;
  }

  /**
   * A duplicate id is logged and yields null without replacing the earlier element, so the calling
   * create method also returns null. Example: two activities that both lack ids read as "", and
   * the second is dropped.
   */
  private IXPDLElement register(IXPDLElement element) {
    String id = element.getId();
    if (xpdl2target_ElementMap.keySet().contains(id)) {
      logger.logWarning(IXPDLElement.class.getSimpleName() + " with id '" + id
          + "' already registered", MessageCode.ID_ALREADY_REGISTERED);
      return null;
    }

    this.xpdl2target_ElementMap.put(id, element);

    if (element instanceof XPDLActivity) {
      XPDLActivity activity = (XPDLActivity) element;

      Rectangle bounds = activity.bounds;
      if (bounds != null) {
        this.activityBoundsMap.put(activity, bounds);
      }
    }
    return element;
  }

  public XPDLActivity getParentAssociatedXPDLActivity(
      XPDLActivity activity) {
    // Activities registered after this first computation are missing from the map. The lookup
    // returns null for them, just as it does for activities with no overlap or no bounds.
    if (this.parentAssociatedXPDLActivityMap == null) {
      computeParentAssociatedXPDLActivityMap();
    }
    return this.parentAssociatedXPDLActivityMap.get(activity);
  }

  /**
   * Pairs each registered activity with the first other activity whose bounds
   * intersect its own, storing the relation in both directions, so that an
   * activity and its associated activity can be looked up from each other.
   */
  private void computeParentAssociatedXPDLActivityMap() {
    this.parentAssociatedXPDLActivityMap = new HashMap<>();

    // O(N^2)
    for (Entry<XPDLActivity,Rectangle> entry : this.activityBoundsMap
        .entrySet()) {
      XPDLActivity activity = entry.getKey();
      // An activity already paired as a partner is skipped as a source, but a later activity can
      // still pick it. Example: if A pairs with B and C's scan then meets A first, A's entry is
      // overwritten to C while B still maps to A.
      if (this.parentAssociatedXPDLActivityMap.get(activity) != null) {
        continue; // already initialized
      }

      // HashMap iteration has no defined order, so which overlapping activity counts as first is
      // not fixed.
      Rectangle rect = entry.getValue().getCopy();
      for (Entry<XPDLActivity,Rectangle> entry2 : this.activityBoundsMap
          .entrySet()) {
        XPDLActivity activity2 = entry2.getKey();
        if (activity2 == activity) {
          continue; // Skip original
        }

        Rectangle rect2 = entry2.getValue().getCopy();
        // Test intersection of two rectangles...
        boolean test = rect.intersects(rect2);
        if (test) {
          this.parentAssociatedXPDLActivityMap.put(activity, activity2);
          this.parentAssociatedXPDLActivityMap.put(activity2, activity);

          break;
        }
      }
    }
  }

  public XPDLPool createXPDLPool(Element elem, XPDLProject xProject) {
    try {
      if (elem == null) {
        return null;
      }
      // Exceptions and errors from the constructor are caught, logged and turned into null instead
      // of propagating to the caller.
      return (XPDLPool) register(new XPDLPool(elem, xProject));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  public XPDLLane createXPDLLane(Element elem, XPDLPool xPool, Rectangle laneBounds) {
    try {
      if (elem == null) {
        return null;
      }
      return (XPDLLane) register(new XPDLLane(elem, xPool, laneBounds));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  /**
   * Creates a dummy lane that only serves as a logical container for activities
   * that do not belong to any lane at all.
   */
  public XPDLLane createFakeXPDLLane(XPDLPool xPool) {
    // There is no element null check here, because this lane is built from the pool alone.
    try {
      return (XPDLLane) register(new XPDLLane(xPool));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  public XPDLActivity createXPDLActivity(Element elem,
      IXPDLActivitySets xActivitySets, Point coordinates, Point offset) {
    try {
      if (elem == null) {
        return null;
      }
      return (XPDLActivity) register(new XPDLActivity(elem, xActivitySets, coordinates, offset));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  public XPDLArtifact createXPDLArtifact(Element elem,
      IXPDLActivitySets xActivitySets, Point coordinates, String value) {
    try {
      if (elem == null) {
        return null;
      }
      return (XPDLArtifact) register(new XPDLArtifact(elem, xActivitySets, coordinates, value));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  public XPDLTransition createXPDLTransition(Element elem,
      IXPDLElement xElement) {
    try {
      if (elem == null) {
        return null;
      }
      return (XPDLTransition) register(new XPDLTransition(elem, xElement));
    } catch (Throwable e) {
      logger.logError(e);
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  public static String readId(Element element) {
    String id = element.valueOf("@Id");
    if (!StringUtils.isBlank(id)) {
      return id;
    }

    Iterator<Attribute> iterator = element.attributeIterator();
    while (iterator.hasNext()) {
      Attribute attr = iterator.next();
      if (attr.getName().equalsIgnoreCase("id")) {
        return attr.getValue();
      }
    }
    return "";
  }

}
