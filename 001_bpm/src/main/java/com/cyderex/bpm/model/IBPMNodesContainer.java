/*
 * Element that contains BPM nodes, placeable elements, groups, text annotations and measurements.
 * Each kind is listed by its own getter, and some also have a getAll form.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IBPMNodesContainer extends IMFElement, IBPMElement {

	List<IBPMNode> getAllBPMNodeList();

	List<IBPMNode> getBPMNodeList();

	List<IPlaceableElement> getPlaceableElementList();

	List<IGroup> getGroupList();

	List<ITextAnnotation> getTextAnnotationList();

	List<IAnalystNote> getAllGraphCommentList();

	List<IMeasurement> getMeasurementList();

	List<IMeasurement> getAllGraphMeasurementList();
	
}
