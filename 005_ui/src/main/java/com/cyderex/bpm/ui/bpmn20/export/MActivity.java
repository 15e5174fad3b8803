/*
 * Base for exported activities, whose builders start every activity at a default size of 100 by
 * 70.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TActivity;

import javax.xml.bind.JAXBElement;

public abstract class MActivity<E extends TActivity> extends MFlowNode<E> {

	MActivity(JAXBElement<E> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

	public static abstract class ActivityBuilder<B extends ActivityBuilder<B, T, E>, T extends MActivity<E>, E extends TActivity>
			extends FlowNodeBuilder<B, T, E> {

		private static final Number DEFAULT_WIDTH = 100.0;

		private static final Number DEFAULT_HEIGHT = 70.0;

		/**
		 * The default size is applied in the constructor, before any size a caller sets later.
		 */
		ActivityBuilder(Maker maker) {
			super(maker);
			width(DEFAULT_WIDTH).height(DEFAULT_HEIGHT);
		}

	}

}
