// Stand-in for the host platform (com.cyderex MF framework UI): labels of the backend (Model.wr) elements of a business project.
package com.cyderex.commons.mf.ui;

public interface IBusinessBackendProjectUI {

	/** The label shown for the backend element with the id. */
	String getLabelByIdRef(String idRef);
}
