// Stand-in for the host platform (com.cyderex Eclipse helpers): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.dialogs;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

/** Builds a {@link FilteredItemsSelectionDialog} choosing among given items, filtered by their label. */
public class FilteredListSelectionDialogBuilder {
	private Shell shell;
	private String title;
	private String message;
	private final List<Object> items = new ArrayList<Object>();
	private ILabelProvider listLabelProvider = new LabelProvider();
	private ILabelProvider detailsLabelProvider;
	private boolean multi = true;
	private Function<Composite, Control> extendedContentAreaCreator;

	public FilteredListSelectionDialogBuilder shell(Shell shell) {
		this.shell = shell;
		return this;
	}

	public FilteredListSelectionDialogBuilder title(String title) {
		this.title = title;
		return this;
	}

	public FilteredListSelectionDialogBuilder message(String message) {
		this.message = message;
		return this;
	}

	public FilteredListSelectionDialogBuilder items(Collection<?> items) {
		this.items.addAll(items);
		return this;
	}

	public FilteredListSelectionDialogBuilder listLabelProvider(ILabelProvider listLabelProvider) {
		this.listLabelProvider = listLabelProvider;
		return this;
	}

	public FilteredListSelectionDialogBuilder detailsLabelProvider(ILabelProvider detailsLabelProvider) {
		this.detailsLabelProvider = detailsLabelProvider;
		return this;
	}

	public FilteredListSelectionDialogBuilder singleSelection() {
		this.multi = false;
		return this;
	}

	/** Creates extra content under the list. */
	public FilteredListSelectionDialogBuilder extendedContentAreaCreator(Function<Composite, Control> creator) {
		this.extendedContentAreaCreator = creator;
		return this;
	}

	public FilteredItemsSelectionDialog build() {
		FilteredItemsSelectionDialog dialog = new _Dialog(shell, multi);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setListLabelProvider(listLabelProvider);
		if (detailsLabelProvider != null) {
			dialog.setDetailsLabelProvider(detailsLabelProvider);
		}
		dialog.setInitialPattern("**");
		return dialog;
	}

	private final class _Dialog extends FilteredItemsSelectionDialog {
		private final IDialogSettings settings = new DialogSettings(FilteredListSelectionDialogBuilder.class.getName());

		_Dialog(Shell shell, boolean multi) {
			super(shell, multi);
		}

		@Override
		protected Control createExtendedContentArea(Composite parent) {
			return extendedContentAreaCreator == null ? null : extendedContentAreaCreator.apply(parent);
		}

		@Override
		protected IDialogSettings getDialogSettings() {
			return settings;
		}

		@Override
		protected IStatus validateItem(Object item) {
			return Status.OK_STATUS;
		}

		@Override
		protected ItemsFilter createFilter() {
			return new ItemsFilter() {
				@Override
				public boolean matchItem(Object item) {
					return matches(getElementName(item));
				}

				@Override
				public boolean isConsistentItem(Object item) {
					return true;
				}
			};
		}

		@Override
		protected Comparator<Object> getItemsComparator() {
			return (a, b) -> String.valueOf(getElementName(a)).compareToIgnoreCase(String.valueOf(getElementName(b)));
		}

		@Override
		protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter,
				IProgressMonitor progressMonitor) throws CoreException {
			for (Object item : items) {
				contentProvider.add(item, itemsFilter);
			}
		}

		@Override
		public String getElementName(Object item) {
			return listLabelProvider.getText(item);
		}
	}
}
