/*
 * Copies and pastes parameter elements: it copies the name and type attributes and declares
 * analyst notes and project documentation as child node types, both set up once at class load.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IMFClipboardHandler implementation for parameter elements. 
 * 
 */
public class ParameterClipboardHandler extends AbstractBPMSignalClipboardHandler {

  /**
   * Filled by addBPMCommentNodeTypes with "AnalystNotes" and "ProjectDocumentation"; the
   * LinkedHashMap keeps that order.
   */
  private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
  private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

  static {
  	// Name first, then type.
  	ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
  	// The type descriptor is created here and used by this handler alone.
  	ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("type", "Type", ModelDocAttributeType.GENERAL, GENERAL_PROPERTY_TYPE));

  	addBPMCommentNodeTypes(CHILD_NODE_TYPES);
  }
  
  /**
   * Constructor
   * 
   * @param clipboardHandlers
   *          the registered clipboard handlers
   * @param publicType
   *          may be null
   */
  public ParameterClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
      Class<? extends IMFElement> publicType) {
    super(clipboardHandlers, publicType);
  }

	/**
	 * Returns the shared static map itself.
	 */
	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
    return CHILD_NODE_TYPES;
	}

  @Override
  public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
    return ATTRIBUTES_TO_COPY;
  }
}
