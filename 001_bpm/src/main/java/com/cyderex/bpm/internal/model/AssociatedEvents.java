/*
 * Wraps a bpm AssociatedEvents XML element, using the task behavior of AbstractTask, and reports
 * IAssociatedEvents as its public type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IAssociatedEvents;

import org.dom4j.Element;
import org.dom4j.QName;

public class AssociatedEvents extends AbstractTask implements IAssociatedEvents {

  /**
   * Qualified name of the element in the bpm namespace.
   */
  public static final QName                       QNAME        = getQName("AssociatedEvents", "bpm");

  private static final Class<IAssociatedEvents> PUBLIC_TYPE = IAssociatedEvents.class;

  public AssociatedEvents(Element elem, String modelId) {
    super(elem, modelId);
  }

  public Class<IAssociatedEvents> getPublicType() {
    return PUBLIC_TYPE;
  }

}
