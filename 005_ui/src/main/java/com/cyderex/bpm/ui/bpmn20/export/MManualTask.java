/*
 * Represents a manual task and its diagram shape. The nested builder creates a bare manual task
 * through the maker's object factory and wraps it as a JAXB element, and build pairs that element
 * with the shape returned by place().
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TManualTask;

import javax.xml.bind.JAXBElement;

public final class MManualTask extends MActivity<TManualTask> {

	public static final class Builder extends ActivityBuilder<Builder, MManualTask, TManualTask> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TManualTask> buildFlowElement() {
			TManualTask tFlowElement = this.maker.getObjectFactory().createTManualTask();
			return this.maker.getObjectFactory().createManualTask(
					tFlowElement);
		}

		@Override
		public MManualTask build() {
			// Java evaluates constructor arguments left to right, so getFlowElement runs before
			// place.
			return new MManualTask(this.getFlowElement(), this.place());
		}
	}

	MManualTask(JAXBElement<TManualTask> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}
}
