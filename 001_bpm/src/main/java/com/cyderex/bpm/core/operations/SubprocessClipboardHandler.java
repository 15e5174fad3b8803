/*
 * Clipboard handling for subprocess activities. It accepts expression elements as children, and it
 * copies the referenced process, execution policy, instance count and color on top of the activity
 * attributes. The nested ExecutionPolicy enum maps stored attribute strings to constants and
 * exposes matching value and label arrays.
 */
package com.cyderex.bpm.core.operations;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class SubprocessClipboardHandler extends ActivityClipboardHandler {

	/**
	 * Each constant pairs the value stored in the attribute with its display label, and EMPTY
	 * stores the empty string.
	 */
	public static enum ExecutionPolicy {
		EMPTY("", ""), SINGLE("single", "Single"), LOOP("loop", "Loop"), PARALLEL("parallel", "Parallel");
		
		private static final Map<String, ExecutionPolicy> ENUM_BY_VALUE;
		public static final String[] VALUES;
		public static final String[] LABELS;
		
		static {
			// Walks the constants in declaration order, so VALUES[i] and LABELS[i] describe the
			// same constant; for example, index 2 holds "loop" and "Loop". The builder throws on
			// duplicate keys, so every value must be unique.
			final List<String> values = Lists.newArrayList();
			final List<String> labels = Lists.newArrayList();
			final ImmutableMap.Builder<String, ExecutionPolicy> builder = ImmutableMap.builder();
			for (ExecutionPolicy policy : values()) {
				builder.put(policy.value, policy);
				values.add(policy.value);
				labels.add(policy.label);
			}
			ENUM_BY_VALUE = builder.build();
			VALUES = values.toArray(new String[0]);
			LABELS = labels.toArray(new String[0]);
		}
		
		public final String value;
		public final String label;
		
		private ExecutionPolicy(String value, String label) {
			this.value = value;
			this.label = label;
		}
		
		/**
		 * Looks the value up in the prebuilt map. A string with no matching constant, such as
		 * "Loop" in the wrong case, returns null, while "" returns EMPTY.
		 */
		public static ExecutionPolicy get(String value) {
			return ENUM_BY_VALUE.get(value);
		}
	}
	
	public static final IClipboardAttributeDescriptor PROCESS_PROPERTY = new ClipboardUUIDRefsAttributeDescriptor(
			"process", "Process", false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	
	public static final IClipboardAttributeDescriptor EXECUTION_POLICY_PROPERTY = new ClipboardAttributeDescriptor(
			"executionPolicy", "Execution Policy", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	
	public static final IClipboardAttributeDescriptor INSTANCES_COUNT_PROPERTY = new ClipboardIdRefsAttributeDescriptor(
			"instancesCount", "Nr. of Instances", false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);

	
	public SubprocessClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}
	
	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> typesByTagMap) {
		addChildNodeType(typesByTagMap, IExpression.class);
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> descriptors) {
		// The activity descriptors come first, followed by these four in this order.
		super.fillAttributesToCopy(descriptors);
		descriptors.add(PROCESS_PROPERTY);
		descriptors.add(EXECUTION_POLICY_PROPERTY);
		descriptors.add(INSTANCES_COUNT_PROPERTY);
		descriptors.add(COLOR_PROPERTY);
	}
}
