/*
 * Base for gateway nodes. It adds nothing to MFlowNode, and its builder only seeds a 40 by 40
 * default size, which differs from the 25 by 25 default of events.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TGateway;

import javax.xml.bind.JAXBElement;

public abstract class MGateway<E extends TGateway> extends MFlowNode<E> {

  MGateway(JAXBElement<E> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }
  
  public abstract static class GatewayBuilder<B extends GatewayBuilder<B, T, E>, T extends MGateway<E>, E extends TGateway> extends FlowNodeBuilder<B, T, E> {
    
    private static final Number DEFAULT_WIDTH = 40.0;
    private static final Number DEFAULT_HEIGHT = 40.0;
    
    GatewayBuilder(Maker maker) {
      super(maker);
      // Runs in the constructor, so a concrete gateway builder can still replace these defaults
      // afterwards.
      width(DEFAULT_WIDTH).height(DEFAULT_HEIGHT);
    }
        
  }

}
