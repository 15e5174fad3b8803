// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;

/** Base of the tree node configs: the subclass lists the children and gives the presentation. */
public abstract class AbstractMFTreeNodeConfig<E extends IMFElement> implements IMFTreeNodeConfig<E> {
	/** The element whose children are listed, and the list being filled. */
	public static final class ModelChildrenInfo<E extends IMFElement> {
		private final E modelElement;
		private final List<Object> children = new ArrayList<Object>();

		public ModelChildrenInfo(E modelElement) {
			this.modelElement = modelElement;
		}

		public E getModelElement() {
			return modelElement;
		}

		public List<Object> getChildren() {
			return children;
		}
	}

	private final String modelId;
	private IMFTreeNodePresentation presentation;

	protected AbstractMFTreeNodeConfig(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	public IMFTreeNodePresentation getPresentation() {
		if (presentation == null) {
			presentation = computePresentation();
		}
		return presentation;
	}

	protected abstract IMFTreeNodePresentation computePresentation();

	public final List<Object> getModelChildren(E element) {
		ModelChildrenInfo<E> info = new ModelChildrenInfo<E>(element);
		fillModelChildren(info);
		return info.getChildren();
	}

	protected void fillModelChildren(ModelChildrenInfo<E> modelChildrenInfo) {
	}

	public abstract EditPolicy createTreeContainerEditPolicy();

	public IMFDirectEditHandler getDirectEditHandler() {
		return null;
	}

	/** Adds an element, or all elements of a collection; null adds nothing. */
	@SuppressWarnings("rawtypes")
	protected static void appendToList(List list, Object value) {
		AbstractMFGraphNodeConfig.appendToList(list, value);
	}
}
