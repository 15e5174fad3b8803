// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The tabbed property sheet of a model editor: Eclipse's tabbed property sheet (tabs and sections as registered
 * for the contributor id), shown for the selection as the editor's converter turns it.
 */
public class TabbedPropertySheetPage extends org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage {
	private final IMFTabbedPropertySheetSelectionConverter converter;

	public TabbedPropertySheetPage(ITabbedPropertySheetPageContributor contributor,
			IMFTabbedPropertySheetSelectionConverter converter) {
		super(contributor);
		this.converter = converter;
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, converter == null ? selection : converter.convert(part, selection));
	}
}
