/*
 * Handles the container of analyst notes: it declares AnalystNote as its only child node type,
 * copies no attributes and refuses deletion. Pasting creates a fresh element of the public type
 * and applies the attribute list to it, printing a message to standard output when creation fails.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class AnalystNotesClipboardHandler extends AbstractBPMSignalClipboardHandler {

  /**
   * Maps the "AnalystNote" child tag to its interface; the LinkedHashMap keeps insertion order.
   */
  private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
  /**
   * Left empty, so the copyAttributes call in createElement has no attributes to copy.
   */
  private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

  static {
    CHILD_NODE_TYPES.put("AnalystNote", IAnalystNote.class);
  }

  public AnalystNotesClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers, Class<? extends IMFElement> publicType) {
    super(clipboardHandlers, publicType);
  }
  
  public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
    return CHILD_NODE_TYPES;
  }

  @Override
  public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
    return ATTRIBUTES_TO_COPY;
  }
  
  /**
   * Returns false for any element and selection.
   */
  public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
    return false;
  }
  
  /**
   * Builds the new element from its public type alone; unlike the text container handlers, it
   * copies no text from the copied XML.
   */
  protected IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
      Class<? extends IMFElement> publicType, String parentId, IMFElement targetElem) {
    IMFElement newElem = createElement(publicType, clipboardContext);
    if (newElem != null) {
      copyAttributes(copy, newElem, getAttributesToCopy(), clipboardContext,
          targetElem);
    }
    // A null result is only reported on standard output and is still returned to the caller.
    if (newElem == null) {
      System.out.println(getClass().getSimpleName()
          + ".createElement cannot create element for publicType='"
          + publicType + "'");
    }
    return newElem;
  }
}
