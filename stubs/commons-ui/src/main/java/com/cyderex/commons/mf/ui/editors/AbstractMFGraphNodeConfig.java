// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPolicy;

/** Base of the node configs: no connections, no policies unless a subclass gives them. */
public abstract class AbstractMFGraphNodeConfig implements IMFGraphNodeConfig {
	private final IMFGraphNodePresentation presentation;

	protected AbstractMFGraphNodeConfig(IMFGraphNodePresentation presentation) {
		this.presentation = presentation;
	}

	public IMFGraphNodePresentation getPresentation() {
		return presentation;
	}

	public final List<?> getModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
		return doGetModelChildren(modelElem, context);
	}

	protected abstract List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context);

	public List<?> getModelSourceConnections(IMFElement modelElem) {
		return Collections.emptyList();
	}

	public List<?> getModelTargetConnections(IMFElement modelElem) {
		return Collections.emptyList();
	}

	public IMFDirectEditHandler getDirectEditHandler() {
		return null;
	}

	public EditPolicy createGraphicalNodeEditPolicy() {
		return null;
	}

	public MFLayoutEditPolicy createLayoutEditPolicy() {
		return null;
	}

	/** Adds an element, or all elements of a collection; null adds nothing. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void appendToList(List list, Object value) {
		if (value instanceof Collection) {
			list.addAll((Collection) value);
		} else if (value != null) {
			list.add(value);
		}
	}
}
