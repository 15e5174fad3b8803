/*
 * Builds the event-based gateway for export. The builder creates a TEventBasedGateway and wraps it
 * as a JAXB element, and build pairs that element with a diagram shape of the 40 by 40 gateway
 * default size.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TEventBasedGateway;

import javax.xml.bind.JAXBElement;

public final class MEventBasedGateway extends MGateway<TEventBasedGateway> {

  public static final class Builder extends GatewayBuilder<Builder, MEventBasedGateway, TEventBasedGateway> {

    public Builder(Maker maker) {
      super(maker);
    }
    
    @Override
    JAXBElement<TEventBasedGateway> buildFlowElement() {
      TEventBasedGateway tFlowElement = maker.getObjectFactory().createTEventBasedGateway();
      // TODO fill parameters
      return maker.getObjectFactory().createEventBasedGateway(tFlowElement);
    }

    public MEventBasedGateway build() {
      // Java evaluates the arguments left to right, so the flow element is obtained before place
      // appends the shape to the process plane.
      return new MEventBasedGateway(getFlowElement(), place());
    }
    
  }  
  
  /**
   * Package-private, so code outside this package can get an instance only through Builder.
   */
  MEventBasedGateway(JAXBElement<TEventBasedGateway> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }
  
}
