package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A generic IMFClipboardHandler for elements of the BPM
 * Signal model which can be neither deleted nor cut.
 * 
 */
public class DefaultBPMSignalElementClipboardHandler extends AbstractBPMSignalClipboardHandler {

  /**
   * No child node types and no attributes to copy, so only the element itself is handled.
   */
  private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
  private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

  
  /**
   * Constructor
   * 
   * @param clipboardHandlers the registered clipboard handlers
   */
  public DefaultBPMSignalElementClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers) {
    // A null publicType marks this as the generic handler for elements without a dedicated one.
    super(clipboardHandlers, null);
  }
  
  public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
  	/*
  	 * BPM signal elements cannot be deleted
  	 */
    return false;
  }

  public boolean canCut(IMFElement elem, Set<IMFElement> elems) {
  	/*
  	 * BPM signal elements cannot be cut
  	 */
    return false;
  }

  public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
    return CHILD_NODE_TYPES;
  }

  @Override
  public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
    return ATTRIBUTES_TO_COPY;
  }
}
