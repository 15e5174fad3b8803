// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.perspectives;

import com.cyderex.commons.mf.ui.contributors.IMFPerspectiveContributor;
import com.cyderex.commons.mf.ui.contributors.MFContributors;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerView;
import com.cyderex.commons.mf.ui.views.DocumentationView;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The modeling perspective: the models explorer, the editors, the outline, the properties, documentation and
 * problems views; the new wizards and action sets of the perspective contributors of
 * com.cyderex.commons.mf.ui.contributors, without the wizards they declare invalid.
 */
public class MFPerspectiveFactory implements IPerspectiveFactory {
	public static final String ID = "com.cyderex.commons.mf.ui.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.addView(MFExplorerView.ID, IPageLayout.LEFT, 0.22f, editorArea);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.68f, editorArea);
		bottom.addView(IPageLayout.ID_PROP_SHEET);
		bottom.addView(DocumentationView.ID);
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.RIGHT, 0.78f, editorArea);
		layout.addShowViewShortcut(MFExplorerView.ID);
		layout.addShowViewShortcut(DocumentationView.ID);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);

		List<IMFPerspectiveContributor> contributors = MFContributors.getPerspectiveContributors();
		SetMultimap<String, String> invalidWizardIds = HashMultimap.create();
		for (IMFPerspectiveContributor contributor : contributors) {
			contributor.getInvalidWizardIds(invalidWizardIds);
		}
		for (IMFPerspectiveContributor contributor : contributors) {
			for (String id : contributor.getNewWizardShortcutList(ID)) {
				if (!invalidWizardIds.containsValue(id)) {
					layout.addNewWizardShortcut(id);
				}
			}
			for (String id : contributor.getActionSetList(ID)) {
				layout.addActionSet(id);
			}
		}
	}
}
