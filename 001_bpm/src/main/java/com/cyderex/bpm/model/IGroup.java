/*
 * Placeable container of BPM nodes, named Group, that also lists its own graph comments.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IGroup extends IMFElement, IBPMNodesContainer, IPlaceableElement {
	
	final static String QUALIFIED_NAME = "Group";

	List<IAnalystNote> getGraphCommentList();

}
