// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/** What the documentation view shows for the elements of a model. */
public interface IDocumentationViewController {
	/** Whether the controller's panels show the documentation of the element. */
	boolean isAffected(IMFElement model);

	/** The panels (tabs) of the view, created once per view. */
	List<DocumentationPanel> createDocumentationPanels(DocumentationView documentationView);
}
