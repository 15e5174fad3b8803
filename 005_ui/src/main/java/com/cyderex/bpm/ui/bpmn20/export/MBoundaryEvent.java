/*
 * Builds an exported boundary event with cancelActivity set to true. build registers the flow
 * element first and then places its shape. Boundary events are never listed in a lane's flow node
 * references.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TBoundaryEvent;

import javax.xml.bind.JAXBElement;

public final class MBoundaryEvent extends MEvent<TBoundaryEvent> {

	public static final class Builder extends MEvent.EventBuilder<Builder, MBoundaryEvent, TBoundaryEvent> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TBoundaryEvent> buildFlowElement() {
			TBoundaryEvent tFlowElement = maker.getObjectFactory().createTBoundaryEvent();
			// With cancelActivity true, the event interrupts the activity it is attached to.
			tFlowElement.setCancelActivity(true);
			return maker.getObjectFactory().createBoundaryEvent(tFlowElement);
		}

		@Override
		public MBoundaryEvent build() {
			return new MBoundaryEvent(getFlowElement(), place());
		}

	}

	MBoundaryEvent(JAXBElement<TBoundaryEvent> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

}
