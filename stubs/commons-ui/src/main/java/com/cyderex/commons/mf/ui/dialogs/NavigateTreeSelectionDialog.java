// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import java.util.List;

import org.apache.commons.collections.Predicate;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** Chooses an element in a tree (JFace tree viewer); OK is enabled while the selection validation accepts. */
public class NavigateTreeSelectionDialog extends TrayDialog {
	private final String title;
	private final String description;
	private final ILabelProvider labelProvider;
	private final ITreeContentProvider contentProvider;
	private final Object input;
	private final List<?> initialSelection;
	private final boolean multi;
	private String helpContextId;
	private int widthChars = 50;
	private boolean autoExpand;
	private Predicate selectionValidation;
	private Object[] selectedElements;
	protected TreeViewer viewer;

	public NavigateTreeSelectionDialog(Shell parent, String title, String description, ILabelProvider labelProvider,
			ITreeContentProvider contentProvider, Object input, List<?> initialSelection, boolean multi) {
		super(parent);
		this.title = title;
		this.description = description;
		this.labelProvider = labelProvider;
		this.contentProvider = contentProvider;
		this.input = input;
		this.initialSelection = initialSelection;
		this.multi = multi;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public void setHelpContextId(String helpContextId) {
		this.helpContextId = helpContextId;
		setHelpAvailable(helpContextId != null);
	}

	public void setWidthChars(int widthChars) {
		this.widthChars = widthChars;
	}

	/** Whether the tree opens fully expanded. */
	public void setAutoExpandLevel(boolean autoExpand) {
		this.autoExpand = autoExpand;
	}

	/** Accepts or not the selection (an {@link IStructuredSelection}). */
	public void setSelectionValidation(Predicate selectionValidation) {
		this.selectionValidation = selectionValidation;
	}

	/** The elements chosen, or null. */
	public Object[] getSelectedElements() {
		return selectedElements;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (description != null) {
			new Label(area, SWT.WRAP).setText(description);
		}
		createSelectionComponent(area);
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpContextId);
		}
		return area;
	}

	protected Composite createSelectionComponent(Composite parent) {
		viewer = new TreeViewer(parent, (multi ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = convertWidthInCharsToPixels(widthChars);
		data.heightHint = convertHeightInCharsToPixels(18);
		viewer.getTree().setLayoutData(data);
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);
		if (autoExpand) {
			viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		}
		viewer.setInput(input);
		if (initialSelection != null && !initialSelection.isEmpty()) {
			TreePath[] paths = initialSelection.stream().filter(TreePath.class::isInstance).toArray(TreePath[]::new);
			viewer.setSelection(new TreeSelection(paths), true);
		}
		viewer.addSelectionChangedListener(event -> validate());
		viewer.addDoubleClickListener(event -> {
			if (isValid()) {
				okPressed();
			}
		});
		return parent;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private boolean isValid() {
		return selectionValidation == null ? !viewer.getSelection().isEmpty()
				: selectionValidation.evaluate(viewer.getSelection());
	}

	private void validate() {
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(isValid());
		}
	}

	@Override
	protected void okPressed() {
		selectedElements = ((IStructuredSelection) viewer.getSelection()).toArray();
		super.okPressed();
	}
}
