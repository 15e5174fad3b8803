/*
 * Groups the project's documentation entries, exposed as a list of IDocumentation.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IProjectDocumentation extends IMFElement, IBPMElement {
	String QUALIFIED_NAME = "ProjectDocumentation";

	List<IDocumentation> getDocumentationList();
}
