/*
 * Signal start event model element on top of GenericStartEvent, sharing one static
 * StartSignalUpdateStrategy across instances and exposing its OutputCoupling children.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartSignalUpdateStrategy;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartSignal extends GenericStartEvent implements IStartSignal {

	public static final QName QNAME = getQName("StartSignal");
	private static final Class<IStartSignal> PUBLIC_TYPE = IStartSignal.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartSignalUpdateStrategy();

	public StartSignal(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartSignal> getPublicType() {
		return PUBLIC_TYPE;
	}

	@Override
	public final List<IOutputCoupling> getOutputCouplingList() {
		// Only output couplings are exposed; this class has no input coupling accessor.
		return selectElements("OutputCoupling", null);
	}
}
