/*
 * Holds the id, name, documentation, description, coordinates and a caller-supplied value for one
 * XPDL Artifact node. All are read once in the constructor and exposed through getters that turn
 * null into empty strings. The project comes from the IXPDLActivitySets passed in, which must be
 * non-null.
 */
package com.cyderex.bpm.ui.xpdl;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;

/**
 * Provides a light-weight intermediate representation of an XPDL "Artifact"
 * element.
 */
public class XPDLArtifact implements IXPDLElement {

  private final XPDLProject project;
  private final String id;
  private final String name;
  private final String documentation;
  private final String description;
  private final Point coordinates;

  private final IXPDLActivitySets xActivitySets;

  /**
   * Supplied by the creator rather than read from the element; a null value is stored as "".
   */
  private final String value;

  /**
   * @param element A {@link Element} of the "Artifact"
   *          XPDL node.
   */
  public XPDLArtifact(Element element, IXPDLActivitySets xActivitySets,
      Point coordinates, String value) {
    this.project = xActivitySets.getProject();
    this.xActivitySets = xActivitySets;

    // Uses the same id rules as activities. An artifact without any id attribute gets "" and
    // collides in the factory registry with every other element that has no id.
    this.id = XPDLElementFactory.readId(element);
    this.name = element.valueOf("@Name");
    this.documentation = element.valueOf("string(XPDL_NS:Documentation)");
    this.description = element.valueOf("string(XPDL_NS:Description)");

    this.coordinates = coordinates;
    this.value = StringUtils.defaultString(value);
  }

  
  
  @Override
  public XPDLProject getProject() {
    return this.project;
  }

  /*
   * (non-Javadoc)
   * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getId()
   */
  @Override
  public String getId() {
    return StringUtils.defaultString(this.id);
  }

  /*
   * (non-Javadoc)
   * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getName()
   */
  @Override
  public String getName() {
    return StringUtils.defaultString(this.name);
  }

  /*
   * (non-Javadoc)
   * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getDocumentation()
   */
  @Override
  public String getDocumentation() {
    return StringUtils.defaultString(this.documentation);
  }

  /*
   * (non-Javadoc)
   * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getDescription()
   */
  @Override
  public String getDescription() {
    return StringUtils.defaultString(this.description);
  }

  public IXPDLActivitySets getXPDLActivitySets() {
    return xActivitySets;
  }

  public Point getCoordinates() {
    return this.coordinates;
  }

  public String getValue() {
    return this.value;
  }
}
