/*
 * Tells the clipboard machinery how to copy an intermediate compensation catching event. It copies
 * code, name, instance name, activity status, UUID, XY and comment attributes in that order, and
 * carries flow connector, property and comment child nodes. Both tables are static, built once
 * when the class loads, and handed out as the same instances to every handler.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IFlowConnector;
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

public class IntermediateCatchingCompensationClipboardHandler extends
		AbstractActivityClipboardHandler {

	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES;
	static {
		// Insertion order is kept, so FlowConnector precedes Property, which precedes the comment
		// types added later.
		CHILD_NODE_TYPES = new LinkedHashMap<>();
	}

	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY;
	static {
		ATTRIBUTES_TO_COPY = new ArrayList<>();
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("code", "Code",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"defaultName", "Instance Name", ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"activityStatus", "Activity Status", ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(UUID_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(XY_ATTRIBUTES_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(SHOW_COMMENT_ATTRIBUTES_TO_COPY);
		// Must run after the block above that creates the map, which the textual order of static
		// blocks guarantees.
		CHILD_NODE_TYPES.put("FlowConnector", IFlowConnector.class);
		CHILD_NODE_TYPES.put("Property", IProperty.class);
		addBPMCommentNodeTypes(CHILD_NODE_TYPES);
	}

	public IntermediateCatchingCompensationClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClipboardHandlersMap,
			Class<? extends IMFElement> elementPublicType) {
		super(childClipboardHandlersMap, elementPublicType);
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	public String getXPathCondition() {
		// Yields null while the inherited flag is false; otherwise an XPath self test for this
		// element type.
		return ENABLE_EVENTS_FOR_MODEL_DOC ? "self::IntermediateCatchingCompensation"
				: null;
	}

}
