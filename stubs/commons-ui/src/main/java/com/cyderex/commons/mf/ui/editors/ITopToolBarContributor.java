// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.swt.widgets.Composite;

/** Adds buttons of its own to the tool bar above the diagram. */
public interface ITopToolBarContributor {
	int getColumns();

	void appendCustomButtons(Composite toolBar, int widthHint, int heightHint);

	void dispose();
}
