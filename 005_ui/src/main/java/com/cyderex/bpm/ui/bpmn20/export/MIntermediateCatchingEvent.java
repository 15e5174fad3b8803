/*
 * Builds an intermediate catch event for export. The builder creates the event element, marks it
 * parallel-multiple when the multiple flag is set, and leaves the flag-driven event definitions to
 * EventBuilder's fill step; build then adds a 25 by 25 shape.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TIntermediateCatchEvent;

import javax.xml.bind.JAXBElement;

public final class MIntermediateCatchingEvent extends MEvent<TIntermediateCatchEvent> {

  public static final class Builder extends EventBuilder<Builder, MIntermediateCatchingEvent, TIntermediateCatchEvent> {

    public Builder(Maker maker) {
      super(maker);
    }

    @Override
    JAXBElement<TIntermediateCatchEvent> buildFlowElement() {
      TIntermediateCatchEvent tFlowElement = maker.getObjectFactory().createTIntermediateCatchEvent();
      // TODO fill parameters
      if (isMultiple()) {
        tFlowElement.setParallelMultiple(true);
      }
      return maker.getObjectFactory().createIntermediateCatchEvent(tFlowElement);
    }

    public MIntermediateCatchingEvent build() {
      // The element comes first, and then place registers the shape on the plane.
      return new MIntermediateCatchingEvent(getFlowElement(), place());
    }

  }

  MIntermediateCatchingEvent(JAXBElement<TIntermediateCatchEvent> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }

}
