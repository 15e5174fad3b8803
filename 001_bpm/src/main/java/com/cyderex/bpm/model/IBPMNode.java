/*
 * Placeable element that also exposes a list of graph comments as analyst notes.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IBPMNode extends IMFElement, IPlaceableElement {


	List<IAnalystNote> getGraphCommentList();

}
