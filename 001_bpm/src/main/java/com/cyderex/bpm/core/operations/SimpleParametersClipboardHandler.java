/*
 * Describes clipboard copying for a container of simple parameters: one order attribute is copied,
 * and SimpleParameter child nodes are mapped to ISimpleParameter. The static tables are built once
 * at class load and returned by reference by every instance.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.ISimpleParameter;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleParametersClipboardHandler extends AbstractBPMClipboardHandler {

	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<>();
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<>();
	static {
		// The order descriptor names SimpleParameter, the same key registered as a child type on
		// the next line, so keep the two in step if either is renamed.
		ATTRIBUTES_TO_COPY.add(new ClipboardOrderAttributeDescriptor("order", "Order", "SimpleParameter", ModelDocAttributeType.GENERAL));
		CHILD_NODE_TYPES.put("SimpleParameter", ISimpleParameter.class);
	}

	public SimpleParametersClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}
}
