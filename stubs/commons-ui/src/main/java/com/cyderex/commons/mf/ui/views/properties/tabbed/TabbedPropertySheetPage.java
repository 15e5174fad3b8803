// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The tabbed property sheet of a model editor: Eclipse's tabbed property sheet (tabs and sections as registered
 * for the contributor id), shown for the selection as the editor's converter turns it, and again, with its title,
 * after each change on the editor's command stack.
 */
public class TabbedPropertySheetPage extends org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage {
	private final IMFTabbedPropertySheetSelectionConverter converter;
	private final CommandStack stack;
	/**
	 * Shows the properties, and the title (the element's name ...), again when the editor's commands change the
	 * model (also on undo and redo).
	 */
	private final CommandStackListener refresher = event -> {
		if (getControl() != null && !getControl().isDisposed() && getCurrentTab() != null) {
			refresh();
			labelProviderChanged(new LabelProviderChangedEvent(new LabelProvider()));
		}
	};

	public TabbedPropertySheetPage(ITabbedPropertySheetPageContributor contributor,
			IMFTabbedPropertySheetSelectionConverter converter) {
		super(contributor);
		this.converter = converter;
		if (contributor instanceof MFMultiEditor) {
			stack = ((MFMultiEditor) contributor).getEditDomain().getCommandStack();
			stack.addCommandStackListener(refresher);
		} else {
			stack = null;
		}
	}

	@Override
	public void dispose() {
		if (stack != null) {
			stack.removeCommandStackListener(refresher);
		}
		super.dispose();
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, converter == null ? selection : converter.convert(part, selection));
	}
}
