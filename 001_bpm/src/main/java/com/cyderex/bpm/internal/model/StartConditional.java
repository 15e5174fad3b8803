/*
 * Conditional start event model element on top of GenericStartEvent, sharing one static
 * StartConditionalUpdateStrategy across instances and adding the reference to its conditional
 * event action definition.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.StartConditionalUpdateStrategy;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class StartConditional extends GenericStartEvent implements IStartConditional {

	public static final QName QNAME = getQName("StartConditional");
	private static final Class<IStartConditional> PUBLIC_TYPE = IStartConditional.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new StartConditionalUpdateStrategy();

	public StartConditional(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	@Override
	public final Class<IStartConditional> getPublicType() {
		return PUBLIC_TYPE;
	}

	@Override
	public final String getConditionalEventActionDefinitionIdRef() {
		// Returns the raw conditionalEventActionDefinition attribute text; the definition itself
		// is not resolved here.
		return valueOf("@conditionalEventActionDefinition");
	}
}
