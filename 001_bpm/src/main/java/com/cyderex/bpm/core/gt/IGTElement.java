package com.cyderex.bpm.core.gt;

/**
 * The Interface IGTElement refers to a generic GT element.
 */
public interface IGTElement {

  /**
   * Gets the location of the gt element.
   * 
   * @return the location
   */
  String getLocation();
  
  /**
   * Gets the gt uuid.
   * The attribute uuid is used as a unique identifier for the element.
   * 
   * @return the uuid
   */
  String getUUID();
  
  /**
   * Gets the GTRoot the element belongs to.  
   *
   * @return the gT root
   */
  GTRoot getGTRoot();
  
  /**
   * Sets the comment of the element.
   *
   * @param comment the new comment
   */
  void setComment(String comment);
  
  /**
   * Gets the comment of the element.
   *
   * @return the comment
   */
  String getComment();
}
