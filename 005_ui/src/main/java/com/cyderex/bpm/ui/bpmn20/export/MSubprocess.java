/*
 * Represents a subprocess with its diagram shape. The nested builder creates an empty subprocess
 * through the maker's object factory and wraps it in a JAXB element, and build pairs that element
 * with the shape from place().
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TSubProcess;

import javax.xml.bind.JAXBElement;

public final class MSubprocess extends MActivity<TSubProcess> {

	public static final class Builder extends ActivityBuilder<Builder, MSubprocess, TSubProcess> {

		public Builder(Maker maker) {
			super(maker);
		}

		@Override
		JAXBElement<TSubProcess> buildFlowElement() {
			TSubProcess tFlowElement = this.maker.getObjectFactory().createTSubProcess();
			return this.maker.getObjectFactory().createSubProcess(
					tFlowElement);
		}

		@Override
		public MSubprocess build() {
			// getFlowElement runs before place, since arguments evaluate left to right.
			return new MSubprocess(this.getFlowElement(), this.place());
		}

	}

	MSubprocess(JAXBElement<TSubProcess> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

}
