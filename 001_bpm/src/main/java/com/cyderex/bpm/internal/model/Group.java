/*
 * Wraps a dom4j element as a group container of model nodes. It uses the shared container update
 * strategy and delegates comment collection to BPMHelper. It reports IGroup as its public type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.operations.BPMNodesContainerUpdateStrategy;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class Group extends BPMNodesContainer implements IGroup {

	public static final QName QNAME = getQName("Group");
	private static final Class<IGroup> PUBLIC_TYPE = IGroup.class;
	/**
	 * This is one static instance shared by every Group; it is parameterised with IGroup only for
	 * type checking.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new BPMNodesContainerUpdateStrategy<IGroup>();

	public Group(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IGroup> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final List<IAnalystNote> getGraphCommentList() {
		// The group itself is passed as the container, so BPMHelper decides which analyst notes
		// belong to it.
		return BPMHelper.getGraphCommentList(this);
	}
}
