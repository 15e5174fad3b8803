/*
 * Builds an exported complex gateway. The gateway has no extra settings: build creates and
 * registers the bare element first, then places its diagram shape.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TComplexGateway;

import javax.xml.bind.JAXBElement;

public final class MComplexGateway extends MGateway<TComplexGateway> {

	public static final class Builder extends MGateway.GatewayBuilder<Builder, MComplexGateway, TComplexGateway> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TComplexGateway> buildFlowElement() {
			TComplexGateway tFlowElement = maker.getObjectFactory().createTComplexGateway();
			return maker.getObjectFactory().createComplexGateway(tFlowElement);
		}

		@Override
		public MComplexGateway build() {
			// getFlowElement runs before place, so the id and container checks fail before any
			// shape is made.
			return new MComplexGateway(getFlowElement(), place());
		}

	}

	MComplexGateway(JAXBElement<TComplexGateway> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

}
