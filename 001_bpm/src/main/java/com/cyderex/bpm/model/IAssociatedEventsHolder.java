/*
 * BPM node that exposes the associated events it carries as a list.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IAssociatedEventsHolder extends IMFElement, IBPMNode {
	
	List<IAssociatedEvent> getAssociatedEventList();

}
