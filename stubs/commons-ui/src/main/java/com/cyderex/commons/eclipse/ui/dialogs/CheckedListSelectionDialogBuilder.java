// Stand-in for the host platform (com.cyderex Eclipse helpers): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.dialogs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/** Builds Eclipse's checked {@link ListSelectionDialog} over given items. */
public class CheckedListSelectionDialogBuilder {
	private Shell shell;
	private String title;
	private String message = "";
	private final List<Object> items = new ArrayList<Object>();
	private final List<Object> initialSelections = new ArrayList<Object>();
	private ILabelProvider labelProvider = new LabelProvider();

	public CheckedListSelectionDialogBuilder shell(Shell shell) {
		this.shell = shell;
		return this;
	}

	public CheckedListSelectionDialogBuilder title(String title) {
		this.title = title;
		return this;
	}

	public CheckedListSelectionDialogBuilder message(String message) {
		this.message = message;
		return this;
	}

	public CheckedListSelectionDialogBuilder items(Collection<?> items) {
		this.items.addAll(items);
		return this;
	}

	public CheckedListSelectionDialogBuilder initialSelections(Collection<?> initialSelections) {
		this.initialSelections.addAll(initialSelections);
		return this;
	}

	public CheckedListSelectionDialogBuilder labelProvider(ILabelProvider labelProvider) {
		this.labelProvider = labelProvider;
		return this;
	}

	public ListSelectionDialog build() {
		ListSelectionDialog dialog = ListSelectionDialog.of(items).contentProvider(ArrayContentProvider.getInstance())
				.labelProvider(labelProvider).message(message).create(shell);
		dialog.setTitle(title);
		dialog.setInitialElementSelections(initialSelections);
		return dialog;
	}
}
