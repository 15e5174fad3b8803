package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.ILocalizedComment;

import org.dom4j.Element;

/**
 * Implementation class for model element <code>LocalizedComment</code>.
 */
abstract class LocalizedComment extends BPMComment implements ILocalizedComment {
  /**
   * Creates an object representation for a model element
   * <code>LocalizedComment</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public LocalizedComment(final Element elem, String modelId) {
    // Abstract, so this runs only as part of a subclass constructor.
    super(elem, modelId);
  }

}
