/*
 * Clipboard handler for associated events that declares nine intermediate catching event types as
 * allowed children and copies no attributes.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssociatedEventsClipboardHandler extends UnmodifiableWithoutIdClipboardHandler {

	/**
	 * Insertion-ordered map from child element name to model interface, filled once by the static
	 * block. It is public and mutable, so any change to it affects every handler that returns it.
	 */
	public static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = 
			new LinkedHashMap<String, Class<? extends IMFElement>>();

	/**
	 * Puts the same nine name-to-interface entries into any given map, overwriting entries with
	 * those keys. Other maps can therefore hold the same event set in the same order.
	 */
	public static final void fillAvailableEvents(Map<String, Class<? extends IMFElement>> map) {
		map.put("IntermediateCatchingSignal", IIntermediateCatchingSignal.class);
		map.put("IntermediateCatchingMessage", IIntermediateCatchingMessage.class);
		map.put("IntermediateCatchingTimer", IIntermediateCatchingTimer.class);
		map.put("IntermediateCatchingConditional", IIntermediateCatchingConditional.class);
		map.put("IntermediateCatchingCompensation", IIntermediateCatchingCompensation.class);
		map.put("IntermediateCatchingLink", IIntermediateCatchingLink.class);
		map.put("IntermediateCatchingMultiple", IIntermediateCatchingMultiple.class);
		map.put("IntermediateCatchingError", IIntermediateCatchingError.class);
		map.put("IntermediateCatchingCancel", IIntermediateCatchingCancel.class);
	}
	
	static {
		fillAvailableEvents(CHILD_NODE_TYPES);
	}

	/**
	 * Nothing is ever added to this list, so no attributes are copied along with these elements.
	 */
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	
	public AssociatedEventsClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	/**
	 * Returns the shared map itself, not a copy.
	 */
	@Override
	public final Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public final List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

}
