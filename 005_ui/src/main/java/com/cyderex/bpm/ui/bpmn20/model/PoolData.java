/*
 * Turns one process into lanes ready for import. The constructor indexes the process's flow
 * elements by id and flattens nested lane sets to their leaf lanes. It makes one LaneData for each
 * leaf lane, or one default lane when there are none. It then places each text annotation in a
 * lane, using the diagram bounds gathered by Maker.
 */
package com.cyderex.bpm.ui.bpmn20.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.TArtifact;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TLaneSet;
import com.cyderex.bpmn20.internal.model.TProcess;
import com.cyderex.bpmn20.internal.model.TSubProcess;
import com.cyderex.bpmn20.internal.model.TTextAnnotation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;

/**
 * A pool to import: a process (or a sub-process, made a process of its own) with its lanes.
 */
public final class PoolData {

	public final TProcess tProcess;

	/** The sub-process this pool is made of, or null. */
	public final TSubProcess tSubProcess;

	private final List<LaneData> laneDataList;

	/**
	 * Ids of every flow element of the process, sequence flows included; belongTo answers from
	 * this set.
	 */
	private final Set<String> ids = Sets.newHashSet();

	PoolData(TProcess tProcess, TSubProcess tSubProcess, Map<String, Bounds> boundsById) {
		this.tProcess = tProcess;
		this.tSubProcess = tSubProcess;

		Map<String, JAXBElement<? extends TFlowElement>> flowElementsById = Maps.newHashMap();
		for (JAXBElement<? extends TFlowElement> jtFlowElement : tProcess.getFlowElement()) {
			ids.add(jtFlowElement.getValue().getId());
			flowElementsById.put(jtFlowElement.getValue().getId(), jtFlowElement);
		}

		List<TLane> tLanes = Lists.newArrayList();
		for (TLaneSet tLaneSet : tProcess.getLaneSet()) {
			addLeafLanes(tLaneSet, tLanes);
		}
		List<LaneData> list = Lists.newArrayList();
		if (tLanes.isEmpty()) {
			// When there are no leaf lanes, one lane takes the process name and the process id
			// with a suffix (process "P1" gives "P1_lane"). It receives all the flow elements, and
			// LaneData filters them.
			list.add(new LaneData(null, tProcess.getId() + "_lane", tProcess.getName(), tProcess.getFlowElement()));
		}
		for (TLane tLane : tLanes) {
			List<JAXBElement<? extends TFlowElement>> flowNodeRef = Lists.newArrayList();
			for (JAXBElement<Object> ref : tLane.getFlowNodeRef()) {
				// References that match no flow element of this process are skipped.
				JAXBElement<? extends TFlowElement> jtFlowElement = flowElementsById.get(LaneData.idOf(ref.getValue()));
				if (jtFlowElement != null) {
					flowNodeRef.add(jtFlowElement);
				}
			}
			list.add(new LaneData(tLane, tLane.getId(), tLane.getName(), flowNodeRef));
		}

		// each text annotation goes to the lane it is drawn in, else to the first lane
		for (JAXBElement<? extends TArtifact> jtArtifact : tProcess.getArtifact()) {
			if (jtArtifact.getValue() instanceof TTextAnnotation) {
				@SuppressWarnings("unchecked")
				JAXBElement<? extends TTextAnnotation> jta = (JAXBElement<? extends TTextAnnotation>) jtArtifact;
				// This get(0) cannot fail: the list always holds at least one lane, either the
				// default one or one for each leaf lane.
				LaneData target = list.get(0);
				Bounds bounds = boundsById.get(jta.getValue().getId());
				for (LaneData laneData : list) {
					// The first lane, in list order, whose shape holds the annotation wins. An
					// annotation without a shape stays in the first lane, and lanes without a
					// shape never match.
					if (bounds != null && contains(boundsById.get(laneData.getId()), bounds)) {
						target = laneData;
						break;
					}
				}
				target.addTextAnnotationRef(jta);
			}
		}
		this.laneDataList = Collections.unmodifiableList(list);
	}

	private static void addLeafLanes(TLaneSet tLaneSet, List<TLane> tLanes) {
		for (TLane tLane : tLaneSet.getLane()) {
			// A lane with no child lanes is a leaf; otherwise its children are walked depth-first,
			// in order.
			if (tLane.getChildLaneSet() == null || tLane.getChildLaneSet().getLane().isEmpty()) {
				tLanes.add(tLane);
			} else {
				addLeafLanes(tLane.getChildLaneSet(), tLanes);
			}
		}
	}

	private static boolean contains(Bounds outBounds, Bounds inBounds) {
		// Tests only the inner top-left corner, with the edges included. For a lane at x=0, y=0
		// with width 500 and height 200, an annotation at (480, 150) is inside even if it reaches
		// past 500, while one at (501, 10) is not.
		return outBounds != null && inBounds.getX() >= outBounds.getX()
				&& inBounds.getX() <= outBounds.getX() + outBounds.getWidth() && inBounds.getY() >= outBounds.getY()
				&& inBounds.getY() <= outBounds.getY() + outBounds.getHeight();
	}

	public boolean isSubProcess() {
		return tSubProcess != null;
	}

	public List<LaneData> getLaneDataList() {
		return laneDataList;
	}

	/** Whether the flow element of the id is one of this pool's process. */
	public boolean belongTo(String id) {
		return ids.contains(id);
	}
}
