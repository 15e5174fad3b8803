/*
 * Holds one lane of an imported process: its source TLane (null for the default lane of a
 * lane-less process), its id and name, the flow nodes it owns, and the text annotations that
 * PoolData assigns to it. The getters give read-only views of the lists.
 */
package com.cyderex.bpm.ui.bpmn20.model;

import com.google.common.collect.Lists;
import com.cyderex.bpmn20.internal.model.TBaseElement;
import com.cyderex.bpmn20.internal.model.TBoundaryEvent;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TFlowNode;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TTextAnnotation;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * A lane to import (of a process without lanes: one lane with no {@link TLane}) with its flow
 * nodes and the text annotations drawn in it. Boundary events are left to their holders.
 */
public final class LaneData {

	private final TLane tLane;

	private final String id;

	private final String name;

	private final List<JAXBElement<? extends TFlowElement>> flowNodeRef = Lists.newArrayList();

	private final List<JAXBElement<? extends TTextAnnotation>> textAnnotationRef = Lists.newArrayList();

	LaneData(TLane tLane, String id, String name, List<JAXBElement<? extends TFlowElement>> flowElements) {
		this.tLane = tLane;
		this.id = id;
		this.name = name;
		for (JAXBElement<? extends TFlowElement> jtFlowElement : flowElements) {
			// Keeps only flow nodes other than boundary events; sequence flows and other non-node
			// elements are dropped.
			if (jtFlowElement.getValue() instanceof TFlowNode && !(jtFlowElement.getValue() instanceof TBoundaryEvent)) {
				flowNodeRef.add(jtFlowElement);
			}
		}
	}

	/**
	 * A lane's flow node reference may hold the referenced element or some other value. An element
	 * gives its id, anything else gives its string form, and a null reference gives "null".
	 */
	static String idOf(Object ref) {
		return ref instanceof TBaseElement ? ((TBaseElement) ref).getId() : String.valueOf(ref);
	}

	void addTextAnnotationRef(JAXBElement<? extends TTextAnnotation> textAnnotation) {
		textAnnotationRef.add(textAnnotation);
	}

	public TLane gettLane() {
		return tLane;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<JAXBElement<? extends TFlowElement>> getFlowNodeRef() {
		return Collections.unmodifiableList(flowNodeRef);
	}

	/**
	 * A read-only view, not a copy, so annotations that PoolData adds later appear in it.
	 */
	public List<JAXBElement<? extends TTextAnnotation>> getTextAnnotationRef() {
		return Collections.unmodifiableList(textAnnotationRef);
	}
}
