/*
 * Describes how an intermediate throwing signal event is copied to the clipboard. A static block
 * fills the attribute list and the child node map once, when the class loads, and every instance
 * returns those shared collections. Unlike the multiple event handler, it also copies a signal
 * reference and a rollback policy, and it accepts input couplings as children. The XPath condition
 * follows the inherited events flag.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IntermediateThrowingSignalClipboardHandler extends
		AbstractActivityClipboardHandler {

	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	static {
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("code", "Code",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("defaultName",
				"Instance Name", ModelDocAttributeType.GENERAL));
		// The signal attribute goes through ClipboardUUIDSignalsRefsAttributeDescriptor instead of
		// the plain ClipboardAttributeDescriptor used for the other attributes; what its false
		// argument controls is set by that class.
		ATTRIBUTES_TO_COPY.add(new ClipboardUUIDSignalsRefsAttributeDescriptor(
				"signal", "Signal", false, ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"rollbackPolicy", "Rollback Policy",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(UUID_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(XY_ATTRIBUTES_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(SHOW_COMMENT_ATTRIBUTES_TO_COPY);

		// InputCoupling is put first, so it leads the map's iteration order, ahead of
		// FlowConnector and Property.
		CHILD_NODE_TYPES.put("InputCoupling", IInputCoupling.class);
		CHILD_NODE_TYPES.put("FlowConnector", IFlowConnector.class);
		CHILD_NODE_TYPES.put("Property", IProperty.class);
		addBPMCommentNodeTypes(CHILD_NODE_TYPES);
	}

	public IntermediateThrowingSignalClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

	public String getXPathCondition() {
		// Yields null while ENABLE_EVENTS_FOR_MODEL_DOC is false; otherwise it matches only an
		// IntermediateThrowingSignal node.
		return !ENABLE_EVENTS_FOR_MODEL_DOC ? null
				: "self::IntermediateThrowingSignal";
	}
}
