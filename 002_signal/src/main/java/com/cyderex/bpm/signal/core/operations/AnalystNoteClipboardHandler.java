/*
 * Copies and pastes analyst note elements, reusing the text-copying behaviour of its superclass
 * and copying the "language" attribute.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IMFClipboardHandler implementation for analyst note elements. 
 * 
 */
public class AnalystNoteClipboardHandler extends AbstractTextContainerClipboardHandler {

	/**
	 * Holds only the language descriptor, added once in the static block; every call returns this
	 * same list.
	 */
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	
  /**
   * Public so that DocumentationClipboardHandler shares the same descriptor.
   */
  public static final IClipboardAttributeDescriptor LANGUAGE_ATTRIBUTE_TO_COPY = 
    new ClipboardAttributeDescriptor("language", "Language", ModelDocAttributeType.GENERAL, GENERAL_PROPERTY_TYPE);

  static {
    ATTRIBUTES_TO_COPY.add(LANGUAGE_ATTRIBUTE_TO_COPY);
  }
	
  /**
   * Constructor
   * 
   * @param clipboardHandlers
   *          the registered clipboard handlers
   * @param publicType
   *          may be null
   */
	public AnalystNoteClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
			Class<? extends IMFElement> publicType) {
		super(clipboardHandlers, publicType);
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
