/*
 * Base for selection actions that jump to the action definition referenced by an attribute of the
 * selected model element. Each subclass passes a type name, and the matching detailer from
 * ActionDefinitionDetailerProvider supplies the label used in the menu text and the name of the
 * attribute to read. The action is enabled only when that attribute has a non-empty value. run
 * passes the value to BackendProjectHelperUI.selectWebMLElement for the project that holds the
 * element's file, and logs any exception.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.base.Strings;
import com.cyderex.bpm.model.ActionDefinitionDetailerProvider;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkbenchPart;

abstract class GoToActionDefinitionAction extends LazySelectionAction {

	private final ActionDefinitionDetailerProvider.IActionDefinitionDetailer detailer;

	public GoToActionDefinitionAction(IWorkbenchPart part, String typeName) {
		super(part);
		setImageDescriptor(BPMImages.EDIT_ACTION_DEFINITION.getDescriptor());
		this.detailer = ActionDefinitionDetailerProvider.getDetailerByTypeValue(typeName);
		setText(new StringBuilder("Go to Action Definition [").append(this.detailer.getLabel()).append("]").toString());
	}

	@Override
	protected final boolean calculateEnabled() {
		IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
		if (model == null) {
			return false;
		}
		// The attribute is read with a query made of '@' followed by the detailer's attribute
		// name, e.g. an attribute name target gives @target.
		return !Strings.isNullOrEmpty(model.valueOf(new StringBuilder(String.valueOf('@')).append(this.detailer.getAttributeName()).toString()));
	}

	@Override
	public void run() {
		try {
			IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
			IProject project = MFPlugin.getDefault().getFile(model.getRootElement()).getProject();
			BackendProjectHelperUI.selectWebMLElement(project, model.valueOf(new StringBuilder(String.valueOf('@')).append(this.detailer.getAttributeName()).toString()));
		} catch (Exception exception) {
			Logs.logError(exception, BPMUIPlugin.getDefault().getBundle());
		}
	}
}
