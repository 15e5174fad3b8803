/*
 * Copies and pastes documentation elements, using the text-copying behaviour of its superclass and
 * copying the "language" attribute.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IMFClipboardHandler implementation for documentation elements.
 * 
 */
public class DocumentationClipboardHandler extends AbstractTextContainerClipboardHandler {

  /**
   * Holds only the language descriptor taken from AnalystNoteClipboardHandler, added once at class
   * load, so documentation and analyst notes copy the same attribute.
   */
  private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
  
  static {
    ATTRIBUTES_TO_COPY.add(AnalystNoteClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY);
  }
  
	/**
   * Constructor
   * 
   * @param clipboardHandlers
   *          the registered clipboard handlers
   * @param publicType
   *          may be null
   */
  public DocumentationClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
      Class<? extends IMFElement> publicType) {
    super(clipboardHandlers, publicType);
  }

	/**
	 * Returns the same static list on every call.
	 */
	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
