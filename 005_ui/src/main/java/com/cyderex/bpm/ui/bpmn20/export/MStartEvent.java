/*
 * Represents a start event with its diagram shape. The nested builder creates an empty start event
 * through the maker's object factory and wraps it as a JAXB element, and build combines that
 * element with the shape from place().
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TStartEvent;

import javax.xml.bind.JAXBElement;

public final class MStartEvent extends MEvent<TStartEvent>{

	public static final class Builder extends EventBuilder<Builder, MStartEvent, TStartEvent> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TStartEvent> buildFlowElement() {
			TStartEvent tFlowElement = this.maker.getObjectFactory().createTStartEvent();
			return this.maker.getObjectFactory().createStartEvent(
					tFlowElement);
		}

		@Override
		public MStartEvent build() {
			// The flow element is obtained before place, as arguments evaluate left to right.
			return new MStartEvent(this.getFlowElement(), this.place());
		}
	}

	MStartEvent(JAXBElement<TStartEvent> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}
}
