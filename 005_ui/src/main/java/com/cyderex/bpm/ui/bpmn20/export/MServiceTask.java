/*
 * Represents a service task and its diagram shape. The nested builder obtains a new service task
 * from the maker's object factory and wraps it as a JAXB element, and build combines it with the
 * placed shape.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TServiceTask;

import javax.xml.bind.JAXBElement;

public final class MServiceTask extends MActivity<TServiceTask> {

	public static final class Builder extends ActivityBuilder<Builder, MServiceTask, TServiceTask> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TServiceTask> buildFlowElement() {
			TServiceTask tFlowElement = this.maker.getObjectFactory().createTServiceTask();
			return this.maker.getObjectFactory().createServiceTask(
					tFlowElement);
		}

		@Override
		public MServiceTask build() {
			// Java evaluates arguments left to right, so the flow element is created before place
			// runs.
			return new MServiceTask(this.getFlowElement(), this.place());
		}
	}

	MServiceTask(JAXBElement<TServiceTask> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}
}
