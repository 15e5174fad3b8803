/*
 * Timer start event model element on top of GenericStartEvent, sharing one static
 * StartTimerUpdateStrategy across instances and exposing its Trigger children.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartTimerUpdateStrategy;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartTimer extends GenericStartEvent implements IStartTimer {

	public static final QName QNAME = getQName("StartTimer");
	private static final Class<IStartTimer> PUBLIC_TYPE = IStartTimer.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartTimerUpdateStrategy();

	public StartTimer(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartTimer> getPublicType() {
		return PUBLIC_TYPE;
	}

	@Override
	public final List<ITrigger> getTriggerList() {
		// The triggers are the Trigger child elements, each wrapped as the Trigger model class.
		return selectElements("Trigger", null);
	}
}
