// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/** Turns a selection made elsewhere (e.g. in an explorer) into the selection the property sections are shown for. */
public interface IMFTabbedPropertySheetSelectionConverter {
	ISelection convert(IWorkbenchPart part, ISelection selection);
}
