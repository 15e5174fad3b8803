// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/** Chooses elements of a list by checking them in a table; the result is the checked elements. */
public class CheckedListSelectionDialog<T> extends SelectionDialog {
	private final List<T> elements;
	private final boolean multiSelection;
	private IBaseLabelProvider labelProvider;
	private String helpContextId;
	private CheckboxTableViewer viewer;

	public CheckedListSelectionDialog(Shell parent, List<T> elements, boolean multiSelection) {
		super(parent);
		this.elements = elements;
		this.multiSelection = multiSelection;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public void setHelpContextId(String helpContextId) {
		this.helpContextId = helpContextId;
	}

	public void setDescription(String description) {
		setMessage(description);
	}

	public CheckboxTableViewer getViewer() {
		return viewer;
	}

	/** The style of the table. */
	protected int computeTableStyle() {
		return SWT.BORDER | SWT.FULL_SELECTION | (multiSelection ? SWT.MULTI : SWT.SINGLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createMessageArea(area);
		viewer = CheckboxTableViewer.newCheckList(area, computeTableStyle());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 250;
		data.widthHint = 350;
		viewer.getTable().setLayoutData(data);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		if (labelProvider != null) {
			viewer.setLabelProvider(labelProvider);
		}
		viewer.setInput(elements);
		if (getInitialElementSelections() != null) {
			viewer.setCheckedElements(getInitialElementSelections().toArray());
		}
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpContextId);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		setResult(Arrays.asList(viewer.getCheckedElements()));
		super.okPressed();
	}
}
