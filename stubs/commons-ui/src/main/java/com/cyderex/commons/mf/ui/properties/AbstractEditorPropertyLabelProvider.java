// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The title of the tabbed property sheet (attribute labelProvider of the propertyContributor): text and image of the
 * selected element (the model of a selected edit part), by the model's label provider.
 */
public abstract class AbstractEditorPropertyLabelProvider extends LabelProvider {
	private final ILabelProvider labelProvider;

	protected AbstractEditorPropertyLabelProvider(ILabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/** Whether the element is one of the model's. */
	protected abstract boolean isValid(Object element);

	@Override
	public String getText(Object element) {
		Object model = toModel(element);
		return isValid(model) ? labelProvider.getText(model) : null;
	}

	@Override
	public Image getImage(Object element) {
		Object model = toModel(element);
		return isValid(model) ? labelProvider.getImage(model) : null;
	}

	private static Object toModel(Object element) {
		if (element instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) element;
			if (selection.size() != 1) {
				return null;
			}
			element = selection.getFirstElement();
		}
		return element instanceof EditPart ? ((EditPart) element).getModel() : element;
	}
}
