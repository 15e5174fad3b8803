/*
 * Represents a user task and its diagram shape. The nested builder creates an empty user task
 * through the maker's object factory and wraps it as a JAXB element, and build pairs it with the
 * shape from place().
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TUserTask;

import javax.xml.bind.JAXBElement;

public final class MUserTask extends MActivity<TUserTask>{

	public static final class Builder extends ActivityBuilder<Builder, MUserTask, TUserTask> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TUserTask> buildFlowElement() {
			TUserTask tFlowElement = this.maker.getObjectFactory().createTUserTask();
			return this.maker.getObjectFactory().createUserTask(tFlowElement);
		}

		@Override
		public MUserTask build() {
			// Arguments evaluate left to right, so getFlowElement runs before place.
			return new MUserTask(this.getFlowElement(), this.place());
		}
	}

	MUserTask(JAXBElement<TUserTask> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}
}
