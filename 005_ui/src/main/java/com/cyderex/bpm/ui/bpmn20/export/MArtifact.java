/*
 * Wraps an exported artifact, meaning its JAXB element together with its diagram shape.
 * ArtifactBuilder gathers the container, position and size. getFlowElement builds the element
 * through the subclass, stamps the id, appends it to the process's artifact list and calls the
 * fillArtifact hook. place creates the shape from the same id and geometry. Artifacts are always
 * added to the process, even when the container is a lane, and no lane reference is recorded.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TArtifact;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TProcess;

import javax.xml.bind.JAXBElement;

public abstract class MArtifact<E extends TArtifact> implements IDrawableElement {

	public final JAXBElement<E> flowElement;

	private final BPMNShape shape;

	/**
	 * Both arguments must be non-null, or a NullPointerException is thrown.
	 */
	MArtifact(JAXBElement<E> flowElement, BPMNShape shape) {
		this.flowElement = Preconditions.checkNotNull(flowElement);
		this.shape = Preconditions.checkNotNull(shape);
	}

	@Override
	public final BPMNShape getShape() {
		return shape;
	}

	public static abstract class ArtifactBuilder<B extends ArtifactBuilder<B, T, E>, T, E extends TArtifact>
			extends AbstractIdNameBuilder<B> {

		private MAbstractActivityContainer mContainer;

		private Number x;

		private Number y;

		private Number width;

		private Number height;

		ArtifactBuilder(Maker maker) {
			super(maker);
		}

		/**
		 * Must be set before getFlowElement or place, since both read the container.
		 */
		public final B mContainer(MAbstractActivityContainer mContainer) {
			this.mContainer = mContainer;
			return (B) this;
		}

		protected final MAbstractActivityContainer getMContainer() {
			return mContainer;
		}

		protected final MProcess getMProcess() {
			return getMContainer().getMProcess();
		}

		public final B x(Number x) {
			this.x = x;
			return (B) this;
		}

		public final B y(Number y) {
			this.y = y;
			return (B) this;
		}

		protected final B width(Number width) {
			this.width = width;
			return (B) this;
		}

		protected final B height(Number height) {
			this.height = height;
			return (B) this;
		}

		/**
		 * Passes the builder's id, the container's process, the Maker and the current x, y, width
		 * and height to the flow node placement routine, so artifacts are laid out the same way as
		 * flow nodes.
		 */
		protected final BPMNShape place() {
			return MFlowNode.FlowNodeBuilder.doPlace(getId(), getMProcess(), maker, x, y, width, height);
		}

		public abstract T build();

		abstract JAXBElement<E> buildArtifact();

		/**
		 * Fails with IllegalArgumentException when the id is empty or no container was set. Only
		 * the id is copied onto the artifact.
		 */
		final JAXBElement<E> getFlowElement() {
			Preconditions.checkArgument(!Strings.isNullOrEmpty(getId()));
			Preconditions.checkArgument(getMContainer() != null);
			JAXBElement<E> artifact = buildArtifact();
			TArtifact tArtifact = artifact.getValue();
			tArtifact.setId(getId());
			// The hook runs only after the artifact has been added to the process.
			retrieveTProcess().getArtifact().add(artifact);
			fillArtifact(artifact);
			return artifact;
		}

		/**
		 * A lane resolves to its process; any container other than a process or a lane throws a
		 * RuntimeException.
		 */
		protected final TProcess retrieveTProcess() {
			TProcess tProcess;
			if (getMContainer() instanceof MProcess) {
				tProcess = ((MProcess) getMContainer()).process.getValue();
			} else if (getMContainer() instanceof MLane) {
				MLane mLane = (MLane) getMContainer();
				tProcess = mLane.getMProcess().process.getValue();
			} else {
				throw new RuntimeException();
			}
			return tProcess;
		}

		/**
		 * Does nothing by default; subclasses override it to set type-specific fields.
		 */
		protected void fillArtifact(JAXBElement<E> artifact) {

		}

	}

}
