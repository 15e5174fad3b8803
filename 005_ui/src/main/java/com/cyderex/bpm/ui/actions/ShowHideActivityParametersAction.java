/*
 * Sets the show-parameters attribute on the project's service, user and manual tasks. Only tasks
 * whose current state differs from the target are collected. The change runs as a single command
 * on the multi-editor's command stack, so it can be undone as one step.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.collect.Iterables;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.commands.ShowHideAllActivityParametersCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.actions.MFWorkbenchPartAction;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Shows or hides the parameters of all the tasks in the active BPM project
 */
abstract class ShowHideActivityParametersAction extends MFWorkbenchPartAction {
	/**
	 * Target state: true shows parameters, false hides them.
	 */
	private boolean showFlag;

	public ShowHideActivityParametersAction(IWorkbenchPart part, boolean showFlag) {
		super(part);
		this.showFlag = showFlag;
	}

	@Override
	public void run() {
		MFMultiEditor multiEditor = MFUIPlugin.getActiveMultiEditor();
		if (multiEditor == null)
			return;
		IBPMProject bpmProject = getBPMProject();
		List<IMFElement> activities = new ArrayList<IMFElement>();
		for (IMFElement elem : Iterables.<IMFElement>concat(bpmProject.getElementsByQualifiedName("ServiceTask"),
				bpmProject.getElementsByQualifiedName("UserTask"), bpmProject.getElementsByQualifiedName("ManualTask"))) {
			// Only the literal string "true" counts as shown; a missing attribute or any other
			// value counts as hidden.
			boolean isShown = "true".equals(elem.valueOf('@' + AbstractBPMClipboardHandler.SHOW_PARAMETERS_PROPERTY.getAttributeName()));
			if (isShown != showFlag)
				activities.add(elem);
		}
		// When every task already matches, no command is built, so nothing goes on the command
		// stack.
		if (activities.isEmpty())
			return;
		ShowHideAllActivityParametersCommand cmd = new ShowHideAllActivityParametersCommand(bpmProject, activities, showFlag);
		cmd.setEditor(multiEditor.getEditor(bpmProject));
		((CommandStack) multiEditor.getAdapter(CommandStack.class)).execute(cmd);
	}

	/**
	 * Returns null when there is no active multi-editor, no active graph editor, or the input is
	 * not a BPM project.
	 */
	private static IBPMProject getBPMProject() {
		MFMultiEditor multiEditor = MFUIPlugin.getActiveMultiEditor();
		if (multiEditor == null)
			return null;
		MFGraphEditor graphEditor = multiEditor.getActiveGraphEditor();
		if (graphEditor == null)
			return null;
		IMFElement model = graphEditor.getGraphEditorInputElement();
		return model instanceof IBPMProject ? (IBPMProject) model : null;
	}

	@Override
	protected boolean calculateEnabled() {
		// Enabled only when getBPMProject finds a project, which guards run from a null project.
		if (getBPMProject() != null)
			return true;
		return false;
	}
}
