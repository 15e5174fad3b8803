/*
 * Declares how choice-style gateways (exclusive, exclusive event, complex and inclusive) are
 * copied and pasted. A static block, run once at class load, fills an ordered attribute list and
 * an ordered child-type map, and every handler instance shares both. The attribute list mixes
 * plain descriptors, a boolean descriptor, id-ref and UUID-ref descriptors, and shared name, UUID,
 * position and comment descriptors from the base classes. The XPath condition selects which
 * gateway elements this handler applies to.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.bpm.model.IBusinessObjectParameter;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.ISimpleParameters;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChoiceGatewayClipboardHandler extends AbstractActivityClipboardHandler {

	/**
	 * Insertion order is kept by LinkedHashMap, so child types are looked up in the order they are
	 * put below.
	 */
	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	/**
	 * Kept as an ordered list, so attributes are handled in the order they are added.
	 */
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

	static {
		// Each descriptor pairs an attribute name with a display label and the document category
		// it is grouped under.
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("code",
				"Code", ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("execution",
				"Execution", ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("rendering",
				"Rendering", BPMDocAttributeType.PUBLISH));
		// Copies the activity's parameter settings through a dedicated descriptor rather than as a
		// plain string.
		ATTRIBUTES_TO_COPY
				.add(new ClipboardActivityParametersAttributeDescriptor());
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"conditionType", "Condition Type",
				BPMDocAttributeType.CONDITION));
		// The condition's parameter references are element ids, so they are copied with an id-refs
		// descriptor.
		ATTRIBUTES_TO_COPY.add(new ClipboardIdRefsAttributeDescriptor(
				"parameters", "Condition Parameter(s)",
				BPMDocAttributeType.CONDITION));
		// Property references are UUIDs; the true flag is passed as the structured argument, and
		// labels come from the business-object UUID provider.
		ATTRIBUTES_TO_COPY.add(new ClipboardUUIDBOPropertiesRefsAttributeDescriptor(
				"propertyParameters", "Property", true,
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"defaultName", "Instance Name",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("note",
				"Note", ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"distributionPolicy", "Distribution Policy",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"savePolicy", "Save Policy",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"leavePolicy", "Leave Policy",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"rollbackPolicy", "Rollback Policy",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"customModule", "Custom Module",
				ModelDocAttributeType.GENERAL));
		// The shared descriptors come after the gateway-specific ones, so UUID, coordinates and
		// comment display settings close the list.
		ATTRIBUTES_TO_COPY.add(UUID_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(XY_ATTRIBUTES_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(SHOW_COMMENT_ATTRIBUTES_TO_COPY);
		
		// Maps element names to model interfaces, so these child elements are carried along with a
		// copied gateway.
		CHILD_NODE_TYPES.put("FlowConnector", IFlowConnector.class);
		CHILD_NODE_TYPES.put("SimpleParameters", ISimpleParameters.class);
		CHILD_NODE_TYPES.put("BusinessObjectParameter",
				IBusinessObjectParameter.class);
		CHILD_NODE_TYPES.put("Parameter",
				IParameter.class);
		CHILD_NODE_TYPES.put("Property",
				IProperty.class);
		// Adds the comment node types from the base class after the gateway-specific children.
		addBPMCommentNodeTypes(CHILD_NODE_TYPES);
	}

	public ChoiceGatewayClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	/**
	 * Returns the shared static map itself, so a change made by a caller is seen by every
	 * instance.
	 */
	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

	/**
	 * Matches any of the four gateway element names; an element with another name is not handled
	 * here.
	 */
	public String getXPathCondition() {
		return "self::ExclusiveEventGateway or self::ExclusiveGateway or self::ComplexGateway or self::InclusiveGateway";
	}
}
