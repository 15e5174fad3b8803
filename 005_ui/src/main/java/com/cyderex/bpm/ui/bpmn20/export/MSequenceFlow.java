/*
 * Builds a sequence flow between two flow nodes together with its diagram edge. The builder
 * collects a source, a target and optional bend points. buildFlowElement links the two nodes' flow
 * elements, and place adds an edge to the owning process's plane. The edge's waypoints run from
 * the source shape's centre, through the bend points in insertion order, to the target shape's
 * centre. Both nodes must already carry shapes with bounds, because their centres are read when
 * the edge is placed.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNEdge;
import com.cyderex.bpmn20.internal.model.BPMNPlane;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.Point;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TSequenceFlow;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public final class MSequenceFlow {

	public static final class Builder extends
			AbstractFlowElementBuilder<Builder, TSequenceFlow> {

		private MFlowNode<? extends TFlowElement> sourceActivity;

		private MFlowNode<? extends TFlowElement> targetActivity;

		private final List<PointInfo> pointInfoList = Lists.newArrayList();

		public Builder(Maker maker) {
			super(maker);
		}

		public Builder sourceRef(MFlowNode<? extends TFlowElement> sourceActivity){
			this.sourceActivity = sourceActivity;
			return this;
		}

		public Builder targetRef(MFlowNode<? extends TFlowElement> targetActivity){
			this.targetActivity = targetActivity;
			return this;
		}

		/**
		 * A point is dropped only when both coordinates are null. A point such as (null, 20) is
		 * kept, and addPoint leaves its x unset.
		 */
		public Builder point(Number x, Number y) {
			if (x != null || y != null) {
				pointInfoList.add(new PointInfo(x, y));
			}
			return this;
		}

		@Override
		JAXBElement<TSequenceFlow> buildFlowElement() {
			// sourceRef and targetRef must both be called before building, or these checks throw
			// NullPointerException.
			Preconditions.checkNotNull(this.sourceActivity);
			Preconditions.checkNotNull(this.targetActivity);

			TFlowElement sourceRef = this.sourceActivity.flowElement.getValue();
			TFlowElement targetRef = this.targetActivity.flowElement.getValue();

			Preconditions.checkNotNull(sourceRef);
			Preconditions.checkNotNull(targetRef);

			TSequenceFlow tSequenceFlow = this.maker.getObjectFactory().createTSequenceFlow();
			JAXBElement<TSequenceFlow> sequenceFlow = this.maker.getObjectFactory().createSequenceFlow(
					tSequenceFlow);
			tSequenceFlow.setSourceRef(sourceRef);
			tSequenceFlow.setTargetRef(targetRef);
			return sequenceFlow;
		}

		protected final BPMNEdge place() {
			BPMNPlane plane = this.getMProcess().plane;
			BPMNEdge edge = this.maker.getObjectFactory().createBPMNEdge();
			// Flow id "f1" gives the edge id "BPMNEdge_f1" and a bpmnElement of QName "f1".
			edge.setId("BPMNEdge_" + this.getId());
			edge.setBpmnElement(new QName(this.getId()));
			JAXBElement<BPMNEdge> edgeElement = this.maker.getObjectFactory().createBPMNEdge(
					edge);
			// The edge is registered on the plane before any waypoints are added. The list then
			// receives them in place.
			plane.getDiagramElement().add(edgeElement);

			this.addPoint(this.sourceActivity.getShape().getBounds(), edge);
			for (PointInfo pointInfo : this.pointInfoList)
				this.addPoint(pointInfo, edge);

			this.addPoint(this.targetActivity.getShape().getBounds(), edge);

			return edge;
		}

		public MSequenceFlow build() {
			// The flow element is built before place runs, because arguments are evaluated left to
			// right.
			return new MSequenceFlow(this.getFlowElement(), this.place());
		}

		/**
		 * The anchor is the centre of the bounds: x=100, y=50, width=80, height=40 gives the
		 * waypoint (140, 70).
		 */
		private final Point addPoint(Bounds anchorBounds, BPMNEdge edge) {
			return this.addPoint(new PointInfo(anchorBounds.getX()
					+ anchorBounds.getWidth() / 2.0, anchorBounds.getY()
					+ anchorBounds.getHeight() / 2.0), edge);
		}

		private final Point addPoint(PointInfo pointInfo, BPMNEdge edge) {
			// A null point, or one with both coordinates null, adds nothing and returns null.
			if (pointInfo != null && (pointInfo.x != null || pointInfo.y != null)) {
				Point point = this.maker.getObjectFactory().createPoint();
				if (pointInfo.x != null){
					point.setX(pointInfo.x.doubleValue());
				}
				if (pointInfo.y != null){
					point.setY(pointInfo.y.doubleValue());
				}
				edge.getWaypoint().add(point);
				return point;
			}
			return null;
		}
	}

	/**
	 * Holds one optional coordinate pair. equals compares x and y null-safely. The hash XORs the
	 * two hashes, so (1, 2) and (2, 1) collide but still compare unequal.
	 */
	private static final class PointInfo {

		public final Number x;

		public final Number y;

		private PointInfo(Number x, Number y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public int hashCode() {
			return (this.x != null ? this.x.hashCode() : 0)
					^ (this.y != null ? this.y.hashCode() : 0);
		}

		@Override
		public boolean equals(Object object) {
			if (object instanceof PointInfo) {
				PointInfo other = (PointInfo) object;
				if (!Objects.equal(other.x, this.x)) {
					return false;
				}
				if (!Objects.equal(other.y, this.y)) {
					return false;
				}
				return true;
			}
			return false;
		}

	}

	public final JAXBElement<TSequenceFlow> sequenceFlow;

	public final BPMNEdge edge;

	/**
	 * Both the flow element and the edge are mandatory, and a null for either throws
	 * NullPointerException.
	 */
	private MSequenceFlow(JAXBElement<TSequenceFlow> sequenceFlow,
			BPMNEdge edge) {
		this.sequenceFlow = sequenceFlow;
		Preconditions.checkNotNull(this.sequenceFlow);
		this.edge = edge;
		Preconditions.checkNotNull(this.edge);
	}
}
