/*
 * Builds the root of an export: a process element plus a diagram whose plane points back at that
 * process. Every derived id comes from the builder's id, so that id must be set before build.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNDiagram;
import com.cyderex.bpmn20.internal.model.BPMNPlane;
import com.cyderex.bpmn20.internal.model.TProcess;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public final class MProcess extends MAbstractActivityContainer {

	public static final class Builder extends
			AbstractIdNameBuilder<Builder> {

		private String documentation;

		public Builder(Maker maker) {
			super(maker);
		}

		public Builder documentation(String documentation) {
			this.documentation = documentation;
			return this;
		}

		public MProcess build() {
			JAXBElement<TProcess> process = maker.makeProcess(getId(), getName());
			// Id "p1" yields a diagram "p1_diagram" and, below, a plane "p1_plane" whose
			// bpmnElement is the QName "p1".
			BPMNDiagram diagram = maker.makeBPMDiagram(getId() + "_diagram", null,
					this.documentation);

			BPMNPlane plane = maker.getObjectFactory().createBPMNPlane();
			plane.setId(getId() + "_plane");
			plane.setBpmnElement(new QName(getId()));
			diagram.setBPMNPlane(plane);
			return new MProcess(process, diagram, plane);
		}

	}

	public final JAXBElement<TProcess> process;

	public final BPMNDiagram diagram;

	public final BPMNPlane plane;

	private MProcess(JAXBElement<TProcess> process, BPMNDiagram diagram,
			BPMNPlane plane) {
		super();
		this.process = process;
		this.diagram = diagram;
		this.plane = plane;

		// Each field is checked after assignment, so a null from the maker fails construction with
		// a NullPointerException.
		Preconditions.checkNotNull(this.process);
		Preconditions.checkNotNull(this.diagram);
		Preconditions.checkNotNull(this.plane);

	}

	/**
	 * The process is the container root, so it answers with itself.
	 */
	@Override
	public MProcess getMProcess() {
		return this;
	}

}
