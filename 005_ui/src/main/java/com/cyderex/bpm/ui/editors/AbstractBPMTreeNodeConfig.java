package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.commons.mf.ui.editors.AbstractMFTreeNodeConfig;

import java.util.List;

/**
 * The Class AbstractBPMTreeNodeConfig.
 * 
 * @param <E> the element type
 */
public abstract class AbstractBPMTreeNodeConfig<E extends IBPMElement> extends AbstractMFTreeNodeConfig<E> {

	/**
	 * Instantiates a new abstract bpm tree node config.
	 * 
	 * @param modelId the model id
	 */
	public AbstractBPMTreeNodeConfig(String modelId) {
		super(modelId);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.AbstractMFTreeNodeConfig#fillModelChildren(com.cyderex.commons.mf.ui.editors.AbstractMFTreeNodeConfig.ModelChildrenInfo)
	 */
	@Override
	protected void fillModelChildren(ModelChildrenInfo<E> modelChildrenInfo) {
		// Children are added in this order: inherited children, properties, outgoing connectors,
		// then, for timer events only, triggers. The tree shows them in the same order.
		super.fillModelChildren(modelChildrenInfo);
		E element = modelChildrenInfo.getModelElement();
		List<Object> children = modelChildrenInfo.getChildren();
		children.addAll(element.getPropertyList());
		AbstractBPMGraphNodeConfig.fillNodeChildren(element, children);
		AbstractBPMGraphNodeConfig.fillSourceConnections(element, children);
		if (element instanceof ITimerEvent) {
			children.addAll(((ITimerEvent) element).getTriggerList());
		}
	}
}
