package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IPlaceableElement;

import org.dom4j.Element;

/**
 * Implementation class for model element <code>PlaceableElement</code>.
 */
abstract class PlaceableElement extends BPMElement implements IPlaceableElement {
  /**
   * Creates an object representation for a model element
   * <code>PlaceableElement</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public PlaceableElement(final Element elem, String modelId) {
    // Abstract, so this runs only as part of a subclass constructor.
    super(elem, modelId);
  }

}
