/*
 * Base contract of BPM model elements, giving their project, pool, lane, notes, documentation and
 * properties. MODEL_ID also serves as the model file extension.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IBPMElement extends IMFElement {

	final static String MODEL_ID = "bpm";

	IBPMProject getBPMProject();
	IDescription getDescription();
	
	IAnalystNotes getAnalystNotes();
	
	IProjectDocumentation getProjectDocumentation();
	
	IPool getPool();
	
	ILane getLane();
	
    List<IProperty> getPropertyList();
    
}
