// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A separator line between buttons of the top tool bar. */
public class GraphToolBarSeparator {
	public GraphToolBarSeparator(Composite parent, boolean vertical, int size, int horizontalSpan, int verticalSpan,
			boolean grab) {
		Label label = new Label(parent, SWT.SEPARATOR | (vertical ? SWT.VERTICAL : SWT.HORIZONTAL));
		GridData data = new GridData(SWT.CENTER, SWT.CENTER, grab, false, horizontalSpan, verticalSpan);
		if (vertical) {
			data.heightHint = size;
		} else {
			data.widthHint = size;
		}
		label.setLayoutData(data);
	}
}
