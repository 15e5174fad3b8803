/*
 * Builds a group artifact for export. The builder creates a TGroup through the factory and wraps
 * it, and build pairs the wrapped element with a shape from place.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TGroup;

import javax.xml.bind.JAXBElement;

public final class MGroup extends MArtifact<TGroup> {

  public static final class Builder extends ArtifactBuilder<Builder, MGroup, TGroup> {

    public Builder(Maker maker) {
      super(maker);
    }
    
    @Override
    JAXBElement<TGroup> buildArtifact() {
      TGroup tGroup = maker.getObjectFactory().createTGroup();
      // TODO fill
      return maker.getObjectFactory().createGroup(tGroup);
    }

    public MGroup build() {
      // The element is obtained first, then place adds the shape to the process plane.
      return new MGroup(getFlowElement(), place());
    }    
    
  }  

  MGroup(JAXBElement<TGroup> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }
  
}
