/*
 * Builds the inclusive gateway for export. The builder's factory-made TInclusiveGateway, wrapped
 * as a JAXB element, is paired with a shape at the inherited 40 by 40 gateway size.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TInclusiveGateway;

import javax.xml.bind.JAXBElement;

public final class MInclusiveGateway extends MGateway<TInclusiveGateway>  {
  
  public static final class Builder extends GatewayBuilder<Builder, MInclusiveGateway, TInclusiveGateway> {

    public Builder(Maker maker) {
      super(maker);
    }
    
    @Override
    JAXBElement<TInclusiveGateway> buildFlowElement() {
      // Only the factory instance is returned, with no attributes set here.
      TInclusiveGateway tFlowElement = maker.getObjectFactory().createTInclusiveGateway();
      // TODO fill parameters
      return maker.getObjectFactory().createInclusiveGateway(tFlowElement);
    }

    public MInclusiveGateway build() {
      // Left-to-right evaluation fetches the flow element before place appends the shape to the
      // plane.
      return new MInclusiveGateway(getFlowElement(), place());
    }
    
  }
  
  MInclusiveGateway(JAXBElement<TInclusiveGateway> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }
}
