// Stand-in for the host platform (com.cyderex MF framework): the backend (Model.wr) part of a business project.
package com.cyderex.commons.mf;

import com.google.common.collect.ImmutableBiMap;

import java.util.List;

/** The backend model of a project: elements the processes refer to by id (roles, classes, action definitions). */
public interface IBusinessBackendProject {

	/** The backend element with the id, or null. */
	IMFElement getElementById(String id);

	/** Adds the names of the input (or output) parameters of the action definition, and their id-to-name pairs. */
	void computeExternalParamterInfo(String actionDefinitionId, boolean input, List<String> paramNames,
			ImmutableBiMap.Builder<String, String> nameByIdMapBuilder);
}
