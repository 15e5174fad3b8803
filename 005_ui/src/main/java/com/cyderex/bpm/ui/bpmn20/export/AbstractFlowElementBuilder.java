/*
 * Turns builder settings into a JAXB flow element and files it into the exported model. A subclass
 * supplies the bare element through buildFlowElement. getFlowElement then stamps the id and name,
 * appends the element to the owning process or to a subprocess, records lane membership, and
 * finally lets fillFlowElement add type-specific content. mContainer must be called before
 * getFlowElement, and an id must be set first.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.TBoundaryEvent;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TFlowNode;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TProcess;

import java.util.List;

import javax.xml.bind.JAXBElement;

abstract class AbstractFlowElementBuilder<B extends AbstractFlowElementBuilder<B, E>, E extends TFlowElement>
		extends AbstractIdNameBuilder<B> {

	private MAbstractActivityContainer mContainer;

	private MSubprocess mSubprocess;

	AbstractFlowElementBuilder(Maker maker) {
		super(maker);
	}

	/**
	 * Sets where the element is placed; a null subprocess means the element is added straight to
	 * the container's process.
	 */
	public final B mContainer(MAbstractActivityContainer mContainer, MSubprocess mSubprocess) {
		this.mContainer = mContainer;
		this.mSubprocess = mSubprocess;
		return (B) this;
	}

	private final MAbstractActivityContainer getMContainer() {
		return mContainer;
	}

	private final MSubprocess getMSubprocess() {
		return mSubprocess;
	}

	protected final MProcess getMProcess() {
		return getMContainer().getMProcess();
	}

	abstract JAXBElement<E> buildFlowElement();

	/**
	 * Fails with IllegalArgumentException when the id is null or empty or no container was set.
	 * The name written comes from getName, so it falls back to the id.
	 */
	final JAXBElement<E> getFlowElement() {
		Preconditions.checkArgument(!Strings.isNullOrEmpty(getId()));
		Preconditions.checkArgument(getMContainer() != null);
		JAXBElement<E> flowElement = buildFlowElement();
		TFlowElement tFlowElement = flowElement.getValue();
		tFlowElement.setId(getId());
		if (!Strings.isNullOrEmpty(getName())) {
			tFlowElement.setName(getName());
		}
		TProcess tProcess;
		// Only process and lane containers are handled; any other container throws a
		// RuntimeException before the element is added to any list.
		if (getMContainer() instanceof MProcess) {
			tProcess = ((MProcess) getMContainer()).process.getValue();
		} else if (getMContainer() instanceof MLane) {
			MLane mLane = (MLane) getMContainer();
			tProcess = mLane.getMProcess().process.getValue();
			// Inside a lane, flow nodes other than boundary events are also recorded by id in the
			// lane's flow node references, while the element itself still goes into the lane's
			// process.
			if (tFlowElement instanceof TFlowNode && !(tFlowElement instanceof TBoundaryEvent)) {
				JAXBElement<Object> ref = maker.getObjectFactory().createTLaneFlowNodeRef(
						maker.getObjectFactory().createTLaneFlowNodeRef(tFlowElement.getId()));
				TLane tLane = mLane.lane.getValue();
				tLane.getFlowNodeRef().add(ref);
			}
		} else {
			throw new RuntimeException();
		}
		List<JAXBElement<? extends TFlowElement>> list;
		if (getMSubprocess() != null) {
			list = getMSubprocess().flowElement.getValue().getFlowElement();
		} else {
			list = tProcess.getFlowElement();
		}
		list.add(flowElement);
		// The hook runs after the element is already in its list, so overrides see it attached.
		fillFlowElement(flowElement);
		return flowElement;
	}

	/**
	 * Does nothing by default; subclasses override it to fill type-specific fields.
	 */
	protected void fillFlowElement(JAXBElement<E> flowElement) {

	}

}
