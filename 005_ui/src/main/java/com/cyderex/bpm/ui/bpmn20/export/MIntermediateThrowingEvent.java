/*
 * Builds an intermediate throw event for export. The builder creates the bare throw event, and
 * EventBuilder's fill step adds definitions for the flags that are set; build pairs it with a 25
 * by 25 shape.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TIntermediateThrowEvent;

import javax.xml.bind.JAXBElement;

public final class MIntermediateThrowingEvent extends MEvent<TIntermediateThrowEvent> {

  public static final class Builder extends EventBuilder<Builder, MIntermediateThrowingEvent, TIntermediateThrowEvent> {

    public Builder(Maker maker) {
      super(maker);
    }

    @Override
    JAXBElement<TIntermediateThrowEvent> buildFlowElement() {
      // Unlike the catching builder, this one does not read the multiple flag here.
      TIntermediateThrowEvent tFlowElement = maker.getObjectFactory().createTIntermediateThrowEvent();
      // TODO fill parameters
      return maker.getObjectFactory().createIntermediateThrowEvent(tFlowElement);
    }

    public MIntermediateThrowingEvent build() {
      // The element is obtained before place appends the shape to the plane.
      return new MIntermediateThrowingEvent(getFlowElement(), place());
    }

  }

  MIntermediateThrowingEvent(JAXBElement<TIntermediateThrowEvent> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }

}
