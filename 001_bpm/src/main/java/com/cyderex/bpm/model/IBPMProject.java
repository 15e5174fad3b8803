/*
 * Root element of a BPM model file, named BPMProject, that lists its scenarios and lanes.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFRootElement;

import java.util.List;

public interface IBPMProject extends IMFRootElement, IBPMElement {
	
	final static String QUALIFIED_NAME = "BPMProject";

	List<IScenario> getScenarioList();
	
	List<ILane> getLaneList();

}
