// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.contributors;

import com.cyderex.commons.mf.ui.views.IDocumentationViewController;
import com.google.common.collect.SetMultimap;

import java.util.List;

/**
 * A model's part of the modeling perspective and of the documentation view (extension point
 * com.cyderex.commons.mf.ui.contributors, element perspectiveContributor).
 */
public interface IMFPerspectiveContributor {
	/** The ids of the new wizards offered in File > New of the perspective. */
	List<String> getNewWizardShortcutList(String perspectiveId);

	/** The ids of the action sets shown in the perspective. */
	List<String> getActionSetList(String perspectiveId);

	/** Adds the ids of the wizards not to offer, by the id of the plug-in declaring them. */
	void getInvalidWizardIds(SetMultimap<String, String> invalidWizardIdsCache);

	/** What the documentation view shows for the model's elements (null: nothing). */
	IDocumentationViewController getDocumentationViewController();
}
