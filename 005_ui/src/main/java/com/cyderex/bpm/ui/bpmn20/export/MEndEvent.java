/*
 * Builds an exported end event with no extra attributes. build registers the element in its
 * process or lane through getFlowElement and then places its shape.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TEndEvent;

import javax.xml.bind.JAXBElement;

public final class MEndEvent extends MEvent<TEndEvent> {

	public static final class Builder extends MEvent.EventBuilder<Builder, MEndEvent, TEndEvent> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TEndEvent> buildFlowElement() {
			TEndEvent tFlowElement = maker.getObjectFactory().createTEndEvent();
			return maker.getObjectFactory().createEndEvent(tFlowElement);
		}

		@Override
		public MEndEvent build() {
			// getFlowElement is evaluated before place, so the element is in the model before its
			// shape is created.
			return new MEndEvent(getFlowElement(), place());
		}

	}

	MEndEvent(JAXBElement<TEndEvent> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

}
