// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/** Chooses one (or several) of a list of elements in a table, with one or more columns. */
public class ListSelectionDialog extends SelectionDialog {
	private final List<?> elements;
	private final boolean single;
	private IBaseLabelProvider labelProvider;
	private String helpContextId;
	private boolean enableComparator;
	private int columnCount = 1;
	private String[] columnHeaders;
	private TableViewer viewer;

	public ListSelectionDialog(Shell parent, List<?> elements, boolean single) {
		super(parent);
		this.elements = elements;
		this.single = single;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Opens a dialog choosing one element; returns it, or null when cancelled. */
	public static Object open(Shell shell, List<?> elements, boolean single, ILabelProvider labelProvider, String title,
			String description, Object initialSelection, String helpContextId) {
		ListSelectionDialog dialog = new ListSelectionDialog(shell, elements, single);
		dialog.setLabelProvider(labelProvider);
		dialog.setTitle(title);
		dialog.setDescription(description);
		dialog.setHelpContextId(helpContextId);
		if (initialSelection != null) {
			dialog.setInitialSelections(new Object[] { initialSelection });
		}
		return dialog.open() == Window.OK ? dialog.getFirstResult() : null;
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public void setHelpContextId(String helpContextId) {
		this.helpContextId = helpContextId;
		setHelpAvailable(helpContextId != null);
	}

	public void setDescription(String description) {
		setMessage(description);
	}

	public void setEnableComparator(boolean enableComparator) {
		this.enableComparator = enableComparator;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setColumnHeaders(String[] columnHeaders) {
		this.columnHeaders = columnHeaders;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public Object getFirstResult() {
		Object[] result = getResult();
		return result == null || result.length == 0 ? null : result[0];
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createMessageArea(area);
		viewer = new TableViewer(area, (single ? SWT.SINGLE : SWT.MULTI) | SWT.BORDER | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 250;
		data.widthHint = 350;
		table.setLayoutData(data);
		if (columnCount > 1 || columnHeaders != null) {
			table.setHeaderVisible(columnHeaders != null);
			for (int i = 0; i < columnCount; i++) {
				TableColumn column = new TableColumn(table, SWT.LEFT);
				column.setText(columnHeaders != null && i < columnHeaders.length ? columnHeaders[i] : "");
				column.setWidth(data.widthHint / columnCount);
			}
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		if (labelProvider != null) {
			viewer.setLabelProvider(labelProvider);
		}
		if (enableComparator) {
			viewer.setComparator(new ViewerComparator());
		}
		viewer.setInput(elements);
		if (getInitialElementSelections() != null) {
			viewer.setSelection(new StructuredSelection(getInitialElementSelections()), true);
		}
		viewer.addDoubleClickListener(event -> okPressed());
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpContextId);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		setResult(((IStructuredSelection) viewer.getSelection()).toList());
		super.okPressed();
	}
}
