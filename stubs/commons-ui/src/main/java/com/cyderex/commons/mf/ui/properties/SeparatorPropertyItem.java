// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A titled separator line between the items of a section. */
public class SeparatorPropertyItem {
	private final String labelText;

	public SeparatorPropertyItem(String labelText) {
		this.labelText = labelText;
	}

	public void createControls(Composite parent, MFPropertySection propSection) {
		Label title = propSection.getWidgetFactory().createLabel(parent, labelText);
		title.setFont(org.eclipse.jface.resource.JFaceResources.getBannerFont());
		title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Label line = propSection.getWidgetFactory().createSeparator(parent, SWT.HORIZONTAL);
		line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	}
}
