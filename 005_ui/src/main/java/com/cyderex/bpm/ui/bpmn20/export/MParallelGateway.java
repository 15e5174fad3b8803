/*
 * Represents a parallel gateway and its diagram shape. The nested builder creates an empty
 * parallel gateway through the maker's object factory and wraps it in its JAXB element, and build
 * joins that element with the shape from place() into an immutable gateway object.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TParallelGateway;

import javax.xml.bind.JAXBElement;

public final class MParallelGateway extends MGateway<TParallelGateway> {

	public static final class Builder extends
			GatewayBuilder<Builder, MParallelGateway, TParallelGateway> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TParallelGateway> buildFlowElement() {
			TParallelGateway tFlowElement = this.maker.getObjectFactory().createTParallelGateway();
			return this.maker.getObjectFactory().createParallelGateway(
					tFlowElement);
		}

		@Override
		public MParallelGateway build() {
			// getFlowElement is evaluated before place, because Java evaluates arguments left to
			// right.
			return new MParallelGateway(this.getFlowElement(), this.place());
		}

	}

	MParallelGateway(JAXBElement<TParallelGateway> flowElement,
			BPMNShape place) {
		super(flowElement, place);
	}

}
