/*
 * Property group type for the signal model; it only forwards its id and name to
 * MFCommonPropertyGroup.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.MFCommonPropertyGroup;

public final class BPMSignalPropertyGroup extends MFCommonPropertyGroup {
  
  protected BPMSignalPropertyGroup(String id, String name) {
    super(id, name);
  }
  
}
