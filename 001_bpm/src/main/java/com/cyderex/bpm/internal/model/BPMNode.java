/*
 * Abstract base for placeable BPM diagram nodes. Its only addition is a final getGraphCommentList,
 * which passes this node to BPMHelper to collect the node's analyst notes.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMNode;

import java.util.List;

import org.dom4j.Element;

abstract class BPMNode extends PlaceableElement implements IBPMNode {

	public BPMNode(Element elem, String modelId) {
		super(elem, modelId);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMNode#getGraphCommentList()
	 */
	@Override
	public final List<IAnalystNote> getGraphCommentList() {
		return BPMHelper.getGraphCommentList(this);
	}
}
