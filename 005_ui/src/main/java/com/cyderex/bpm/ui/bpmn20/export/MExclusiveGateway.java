/*
 * Builds the exclusive gateway for export. The builder's factory-made TExclusiveGateway, wrapped
 * as a JAXB element, is paired with a shape placed at the inherited 40 by 40 gateway size.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TExclusiveGateway;

import javax.xml.bind.JAXBElement;

public final class MExclusiveGateway extends MGateway<TExclusiveGateway>  {
  
  public static final class Builder extends GatewayBuilder<Builder, MExclusiveGateway, TExclusiveGateway> {

    public Builder(Maker maker) {
      super(maker);
    }
    
    @Override
    JAXBElement<TExclusiveGateway> buildFlowElement() {
      // Gets no attributes beyond what the factory and the shared fill give it.
      TExclusiveGateway tFlowElement = maker.getObjectFactory().createTExclusiveGateway();
      return maker.getObjectFactory().createExclusiveGateway(tFlowElement);
    }

    public MExclusiveGateway build() {
      // The element is fetched before place adds the shape to the plane, because arguments
      // evaluate left to right.
      return new MExclusiveGateway(getFlowElement(), place());
    }
    
  }
  
  MExclusiveGateway(JAXBElement<TExclusiveGateway> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }
}
