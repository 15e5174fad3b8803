/*
 * Abstract base for elements that contain BPM nodes, groups, text annotations and measurements.
 * Node and placeable-element lists come from BPMHelper, while group, annotation and measurement
 * lists are selected by child element name. The aggregate getters build fresh lists from those
 * results.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IPlaceableElement;
import com.cyderex.bpm.model.ITextAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

abstract class BPMNodesContainer extends BPMElement implements
        IBPMNodesContainer {

    public BPMNodesContainer(Element elem, String modelId) {
        super(elem, modelId);
    }

    @Override
    public final List<IBPMNode> getAllBPMNodeList() {
        return BPMHelper.getAllBPMNodeList(this);
    }

    @Override
    public final List<IBPMNode> getBPMNodeList() {
        return BPMHelper.getBPMNodeList(this);
    }

    @Override
    public final List<IPlaceableElement> getPlaceableElementList() {
        return BPMHelper.getPlaceableElementList(this);
    }

    @Override
    public final List<IGroup> getGroupList() {
        return selectElements("Group", null);
    }

    @Override
    public final List<ITextAnnotation> getTextAnnotationList() {
        return selectElements("TextAnnotation", null);
    }

    @Override
    public final List<IAnalystNote> getAllGraphCommentList() {
        // Comments are gathered node by node and then group by group, so every node comment comes
        // before any group comment; duplicates are kept.
        List<IAnalystNote> list = new ArrayList<>();
        for (IBPMNode child : getBPMNodeList()) {
            list.addAll(child.getGraphCommentList());
        }
        for (IGroup child : getGroupList()) {
            list.addAll(child.getGraphCommentList());
        }
        return list;
    }

    @Override
    public final List<IMeasurement> getMeasurementList() {
        return selectElements("Measurement", null);
    }

    @Override
    public final List<IMeasurement> getAllGraphMeasurementList() {
        // Holds the same measurements as getMeasurementList but in a new ArrayList, so a caller
        // can add to it without changing that list.
        List<IMeasurement> list = new ArrayList<>();
        list.addAll(getMeasurementList());
        return list;
    }
}
