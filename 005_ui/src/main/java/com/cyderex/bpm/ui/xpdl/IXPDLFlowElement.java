package com.cyderex.bpm.ui.xpdl;

/**
 * Extends the base element with the two ends of a flow, from and to.
 */
public interface IXPDLFlowElement extends IXPDLElement {
	
	String getFrom();
	String getTo();

}
