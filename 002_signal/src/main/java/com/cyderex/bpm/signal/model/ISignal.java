/*
 * Model contract for a signal root element, exposing its parameter list, analyst notes and project
 * documentation.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFRootElement;

import java.util.List;

public interface ISignal extends IMFRootElement, IBPMSignalElement {
	
	public static final String QUALIFIED_NAME = "Signal";

	List<IParameter> getParameterList();

	public IAnalystNotes getAnalystNotes();

	public IProjectDocumentation getProjectDocumentation();

}
