/*
 * Supplies the icon and text for parameter entries in a JFace viewer. Icons come from the shared
 * BPM element label provider for process parameters, while loop index parameters get no icon. The
 * text is the parameter name, with .size() added for arrays.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.cyderex.bpm.core.IParameterInfo;
import com.cyderex.bpm.core.LoopIndexParameterInfo;
import com.cyderex.bpm.core.ProcessParameterInfo;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The Class ProcessParametersLabelProvider.
 */
public final class ProcessParametersLabelProvider extends LabelProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		IParameterInfo parameter = (IParameterInfo) element;
		if (parameter == null) {
			return null;
		}
		if (parameter instanceof LoopIndexParameterInfo) {
			return null;
		}
		// Any parameter that is not a loop index is cast to ProcessParameterInfo, and its wrapped
		// parameter supplies the icon.
		Image result = BPMElementLabelProvider.INSTANCE.getImage(((ProcessParameterInfo) parameter).getParameter());
		return result;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		IParameterInfo parameter = (IParameterInfo) element;
		if (parameter == null) {
			return "";
		} else {
			String name = parameter.getName();
			if (parameter != null && parameter.isArray()) {
				// For example, an array parameter named items is shown as items.size().
				name = name + ".size()";
			}
			return name;
		}
	}
}
