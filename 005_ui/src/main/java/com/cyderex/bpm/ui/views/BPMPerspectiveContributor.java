/*
 * Adds BPM entries to workbench perspectives, all gated on
 * ConfigurationOptionsHelper.supportBPMModeling(). When modeling is supported, the project,
 * diagram and signal wizards are offered as new-wizard shortcuts. When it is not, those same three
 * wizard class names are recorded as invalid under the "com.cyderex.bpm.ui" key. No action sets
 * are added, and the documentation view controller is the shared BPM one. perspectiveId is ignored
 * by every method here.
 */
package com.cyderex.bpm.ui.views;

import com.google.common.collect.Lists;
import com.google.common.collect.SetMultimap;
import com.cyderex.bpm.ui.wizards.BusinessModelingProjectWizard;
import com.cyderex.bpm.ui.wizards.NewBPMDiagramWizard;
import com.cyderex.bpm.ui.wizards.NewSignalWizard;
import com.cyderex.commons.mf.contributors.AbstractMFExecutableExtension;
import com.cyderex.commons.mf.ui.contributors.IMFPerspectiveContributor;
import com.cyderex.commons.mf.ui.views.IDocumentationViewController;
import com.cyderex.commons.startup.ConfigurationOptionsHelper;

import java.util.Collections;
import java.util.List;

public class BPMPerspectiveContributor extends AbstractMFExecutableExtension implements
		IMFPerspectiveContributor {

	public BPMPerspectiveContributor() {
		super(2);
	}

	@Override
	public List<String> getNewWizardShortcutList(String perspectiveId) {
		// A fresh mutable list is returned on each call, and it stays empty when BPM modeling is
		// not supported.
		List<String> list= Lists.newArrayList();
		if (!(ConfigurationOptionsHelper.supportBPMModeling())) {
			return list;
		}
		list.add(BusinessModelingProjectWizard.class.getName());
		list.add(NewBPMDiagramWizard.class.getName());
		list.add(NewSignalWizard.class.getName());
		return list;
	}

	@Override
	public List<String> getActionSetList(String perspectiveId) {
		return Collections.emptyList();
	}

	@Override
	public void getInvalidWizardIds(SetMultimap<String, String> invalidWizardIdsCache) {
		// This is the mirror of getNewWizardShortcutList: the same three wizards are either
		// offered there or marked invalid here, never both.
		if (!ConfigurationOptionsHelper.supportBPMModeling()) {
			invalidWizardIdsCache.put("com.cyderex.bpm.ui", NewBPMDiagramWizard.class.getName());
			invalidWizardIdsCache.put("com.cyderex.bpm.ui", BusinessModelingProjectWizard.class.getName());
			invalidWizardIdsCache.put("com.cyderex.bpm.ui", NewSignalWizard.class.getName());
		}
	}

	@Override
	public IDocumentationViewController getDocumentationViewController() {
		// Every perspective gets the same singleton controller.
		return BPMDocumentationViewController.INSTANCE;
	}
}
