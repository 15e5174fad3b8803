/*
 * Clipboard handler for scenarios that also copies their flows attribute, a list of id references
 * to sequence flows. It offers a static lookup that turns that attribute into the referenced flow
 * connectors.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ScenarioClipboardHandler extends AbstractBPMClipboardHandler {

	public ScenarioClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		super.fillAttributesToCopy(attributesToCopy);

		attributesToCopy.add(new ClipboardIdRefsAttributeDescriptor("flows", "Sequence Flows", false,
				ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
	}

	public static final Collection<IFlowConnector> getFlowConnectors(IScenario scenario) {
		// A HashSet, so a repeated id resolves to a single entry and the attribute's order is not
		// kept.
		Collection<IFlowConnector> flows = new HashSet<>();
		// StringUtils.split breaks the attribute on whitespace; for example, "f1 f2" gives two
		// ids, each looked up in turn.
		for( String idRef : StringUtils.split(scenario.valueOf("@flows")) ) {
			IMFElement ref = scenario.getElementById(idRef);
			// Ids that resolve to nothing, or to an element that is not a flow connector, are
			// skipped.
			if( ref instanceof IFlowConnector ) {
				flows.add((IFlowConnector) ref);
			}
		}
		return flows;
	}
}
