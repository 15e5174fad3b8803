package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IProjectDocumentation;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>ProjectDocumentation</code>.
 */
public final class ProjectDocumentation extends BPMElement implements IProjectDocumentation {
  /**
   * QName to identify model element <code>ProjectDocumentation</code>.
   */
  public static final QName QNAME = getQName("ProjectDocumentation");

  /** Public model interface class. */
  private static final Class<IProjectDocumentation> PUBLIC_TYPE = IProjectDocumentation.class;

  /**
   * Creates an object representation for a model element
   * <code>ProjectDocumentation</code>.
   * 
   * @param elem XML element that expresses this object.
   * @param modelId ID of the model to which the element belongs
   */
  @SuppressWarnings("unchecked")
  public ProjectDocumentation(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final Class<IProjectDocumentation> getPublicType() {
    // Public interface type reported for every ProjectDocumentation element.
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<IDocumentation> getDocumentationList() {
    // Only direct Documentation children of this element are selected.
    return selectElements("Documentation", null);
  }

}
