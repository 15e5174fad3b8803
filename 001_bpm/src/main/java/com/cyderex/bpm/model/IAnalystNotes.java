/*
 * Container element, named AnalystNotes, that exposes its individual analyst notes as a list.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IAnalystNotes extends IMFElement, IBPMElement {

	final static String QUALIFIED_NAME = "AnalystNotes";
    
	List<IAnalystNote> getAnalystNoteList();

}
