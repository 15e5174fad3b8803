package com.cyderex.bpm.ui.editors;

import com.google.common.collect.Lists;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;
import com.cyderex.commons.mf.ui.editors.IModelChildrenBuilderContext;

import java.util.List;

/**
 * The Class AbstractBPMGraphNodeConfig.
 */
public abstract class AbstractBPMGraphNodeConfig extends AbstractMFGraphNodeConfig {

	/**
	 * Instantiates a new abstract bpm graph node config.
	 * 
	 * @param presentation the presentation
	 */
	public AbstractBPMGraphNodeConfig(IMFGraphNodePresentation presentation) {
		super(presentation);
	}

	/**
	 * Do get model children.
	 * 
	 * @param modelElem the model elem
	 * @param context the context
	 * 
	 * @return the list< ?>
	 */
	protected List<?> doGetModelChildren(IMFElement modelElem,
			IModelChildrenBuilderContext context) {
		// A new list on every call, so callers may change the result without affecting later
		// calls.
		List<?> children = Lists.newArrayList();
		fillNodeChildren(modelElem, children);
		return children;
	}

	/**
	 * Fill node children.
	 * 
	 * @param modelElem the model elem
	 * @param children the children
	 */
	static void fillNodeChildren(IMFElement modelElem, List children) {
	}

	/**
	 * Gets the model source connections.
	 * 
	 * @param graphicalElem the graphical elem
	 * 
	 * @return the model source connections
	 */
	public List<?> getModelSourceConnections(IMFElement graphicalElem) {
		List<?> children = Lists.newArrayList();
		fillSourceConnections(graphicalElem, children);
		return children;
	}

	/**
	 * Fill source connections.
	 * 
	 * @param modelElem the model elem
	 * @param children the children
	 */
	public static void fillSourceConnections(IMFElement modelElem,
			List children) {
		// Elements without outgoing connectors contribute nothing; the given list is left as it
		// is, not cleared.
		if (!(modelElem instanceof ISourceFlowConnector)) {
			return;
		}
		// Appends to what the list already holds and does not filter duplicates; the tree node
		// config shares this method so tree and diagram list the same outgoing connectors.
		children.addAll(((ISourceFlowConnector) modelElem).getOutgoingFlowConnectorList());
	}

	/**
	 * Gets the model target connections.
	 * 
	 * @param modelElem the model elem
	 * 
	 * @return the model target connections
	 */
	public List<?> getModelTargetConnections(IMFElement modelElem) {
		List<?> children = Lists.newArrayList();
		fillTargetConnections(modelElem, children);
		return children;
	}

	/**
	 * Fill target connections.
	 * 
	 * @param modelElem the model elem
	 * @param children the children
	 */
	private static void fillTargetConnections(IMFElement modelElem,
			List children) {
	}
}
