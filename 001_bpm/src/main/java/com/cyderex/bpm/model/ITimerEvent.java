/*
 * Element that exposes its triggers as a list of ITrigger.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface ITimerEvent extends IMFElement, IBPMElement {
	public List<ITrigger> getTriggerList();
}
