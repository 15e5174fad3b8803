// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Goes to the element an element refers to: the target, found by the XPath the subclass computes, is
 * selected and revealed in the diagram of the editor showing it.
 */
public abstract class GoToMFElementAction extends LazySelectionAction {
	private final IMFElement model;

	public GoToMFElementAction(IWorkbenchPart part) {
		this(part, null);
	}

	public GoToMFElementAction(IWorkbenchPart part, IMFElement model) {
		super(part);
		this.model = model;
	}

	/** Whether the action applies to the element. */
	protected abstract boolean isAvailable(IMFElement model);

	/** The XPath of the element to go to, or null. */
	protected abstract String computeTargetXPath(IMFElement model);

	private IMFElement getModel() {
		return model != null ? model : SelectionHelper.getModelElement(getSelection(), true);
	}

	@Override
	protected boolean calculateEnabled() {
		IMFElement elem = getModel();
		return elem != null && isAvailable(elem) && computeTargetXPath(elem) != null;
	}

	@Override
	public boolean isEnabled() {
		return model != null ? calculateEnabled() : super.isEnabled();
	}

	@Override
	public void run() {
		IMFElement elem = getModel();
		String xpath = elem == null ? null : computeTargetXPath(elem);
		IMFElement target = xpath == null ? null : elem.selectSingleElement(xpath);
		if (target == null) {
			return;
		}
		MFMultiEditor multiEditor = MFUIPlugin.getActiveMultiEditor();
		if (multiEditor == null) {
			return;
		}
		for (MFGraphEditor graphEditor : multiEditor.getGraphEditorList()) {
			EditPartViewer viewer = graphEditor.getGraphicalViewer();
			Object part = viewer == null ? null : viewer.getEditPartRegistry().get(target);
			if (part instanceof EditPart) {
				viewer.select((EditPart) part);
				viewer.reveal((EditPart) part);
				return;
			}
		}
	}
}
