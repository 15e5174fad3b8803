/*
 * Shows a checkbox table of parameters with Name, Editable and Required columns, and adds an "Edit
 * Process Parameters" hyperlink below it. Each checkbox cell adds a parameter to, or removes it
 * from, the editables and requireds collections of the shared IdRefsDialogInput. A cell can only
 * be edited while its row is checked. Ticking Required also ticks Editable, and unticking Editable
 * also unticks Required, so these edits keep requireds inside editables. The check-state listener
 * and the link listener both receive this dialog and its viewer.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.dialogs.CheckedListSelectionDialog;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

class ActivityParametersSelectionDialog extends
		CheckedListSelectionDialog<IMFElement> {
	final ActivityParametersPropertyItem owner;
	private final ActivityParametersPropertyItem.IdRefsDialogInput idRefDialogInput;
	private final IActivityParameterHolder holder;
	private final Shell shell;
	/**
	 * The array is passed unchanged to the link listener; because it is an array, anything written
	 * into it is visible to the caller who supplied it.
	 */
	private final boolean[] startEditProcessParameters;

	ActivityParametersSelectionDialog(final ActivityParametersPropertyItem owner, final Shell parentShell,
			List list, boolean multiSelection, final ActivityParametersPropertyItem.IdRefsDialogInput idRefDialogInput,
			final IActivityParameterHolder holder, final Shell shell, final boolean[] startEditProcessParameters) {
		super(parentShell, list, multiSelection);

		this.owner = owner;
		this.idRefDialogInput = idRefDialogInput;
		this.holder = holder;
		this.shell = shell;
		this.startEditProcessParameters = startEditProcessParameters;
	}

	@Override
	protected int computeTableStyle() {
		// FULL_SELECTION highlights a selected row across all three columns rather than only its
		// first cell.
		return super.computeTableStyle() | SWT.FULL_SELECTION;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);

		final CheckboxTableViewer viewer = getViewer();
		this.configureViewer(viewer);

		// The toolkit is disposed through a listener on the dialog area, which is attached in the
		// finally block so it is registered even when building the link throws.
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		try {
			FormText formText = toolkit.createFormText(area, true);
			formText.setFont(parent.getFont());

			final Image img = BPMImages.EDIT_PROCESS_PARAMETERS.get();

			// The image attribute is written only when an image exists; the same "defaultImage"
			// key is bound to the image after the text is set.
			formText.setText(
					"<form>" + "<li style=\"image\" " + (img != null ? "value=\"defaultImage\"" : "") + ">"
							+ "<a href=\"\">Edit Process Parameters</a>" + "</li>" + "</form>",
					true, false);

			formText.marginHeight = 0;
			formText.marginWidth = 0;
			formText.setBackground(null);

			GridDataFactory.fillDefaults().grab(true, false).applyTo(formText);

			if (img != null) {
				formText.setImage("defaultImage", img);
			}

			formText.addHyperlinkListener(
					new EditProcessParametersLinkListener(this, viewer, idRefDialogInput, holder, shell,
							startEditProcessParameters));
		} catch (Throwable exception) {
			// If building the link fails, the error is logged and the dialog still opens, showing
			// the list without the link.
			Logs.logError(exception, (String) null, MFUIPlugin.getDefault().getBundle());
		} finally {
			area.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					toolkit.dispose();
				}
			});
		}

		return area;
	}

	private void configureViewer(final CheckboxTableViewer viewer) {
		viewer.addCheckStateListener(new ActivityParametersCheckStateListener(this, viewer));
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(table);
		final TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setText("Name");
		nameColumn.setResizable(true);
		nameColumn.setMoveable(false);
		nameColumn.setWidth(this.convertWidthInCharsToPixels(46));
		final TableColumn editableColumn = new TableColumn(table, SWT.NONE);
		editableColumn.setText("Editable");
		editableColumn.setResizable(false);
		editableColumn.setMoveable(false);
		// The column is 14 characters wide when the input supports extra columns and 0 otherwise,
		// which hides it; it is not resizable, so a user cannot widen a hidden column.
		editableColumn.setWidth(this.convertWidthInCharsToPixels(this.idRefDialogInput.supportExtraColumns ? 14 : 0));
		final TableColumn requiredColumn = new TableColumn(table, SWT.NONE);
		requiredColumn.setText("Required");
		// Required copies Editable's resizable, movable and width settings, so the two columns are
		// shown or hidden together.
		requiredColumn.setResizable(editableColumn.getResizable());
		requiredColumn.setMoveable(editableColumn.getMoveable());
		requiredColumn.setWidth(editableColumn.getWidth());
		// Editors follow column order; Name gets null and is never edited in place.
		CellEditor[] editors = new CellEditor[]{null, new CheckboxCellEditor(table),
				new CheckboxCellEditor(table)};
		// Column properties are the header texts, and the cell modifier identifies columns by
		// comparing the property against these same texts.
		viewer.setColumnProperties(new String[]{nameColumn.getText(), editableColumn.getText(), requiredColumn.getText()});
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				IParameter info = (IParameter) element;
				// Unchecked parameters cannot be edited, and neither can the Name column.
				if (!viewer.getChecked(info)) {
					return false;
				} else if (!editableColumn.getText().equals(property) && !requiredColumn.getText().equals(property)) {
					return false;
				} else {
					return true;
				}
			}

			public Object getValue(Object element, String property) {
				IParameter info = (IParameter) element;
				if (editableColumn.getText().equals(property)) {
					// Both checkbox columns return a Boolean for the cell editor; any other
					// property gets "".
					return idRefDialogInput.editables.contains(info);
				} else {
					return requiredColumn.getText().equals(property) ? Boolean.valueOf(idRefDialogInput.requireds.contains(info)) : "";
				}
			}

			public void modify(Object element, String property, Object value) {
				// modify receives the TableItem, not the parameter that canModify and getValue
				// receive, so the parameter is read from the item's data.
				TableItem tableItem = (TableItem) element;
				Object data = tableItem.getData();
				IParameter info = (IParameter) data;
				if (editableColumn.getText().equals(property)) {
					if (((Boolean) value).booleanValue()) {
						idRefDialogInput.editables.add(info);
					} else {
						// Clearing Editable also clears Required: for example, a parameter that is
						// both editable and required ends up in neither set.
						idRefDialogInput.editables.remove(info);
						idRefDialogInput.requireds.remove(info);
					}
				} else if (requiredColumn.getText().equals(property)) {
					if (((Boolean) value).booleanValue()) {
						// Setting Required also makes the parameter editable, because a required
						// parameter must be editable.
						idRefDialogInput.requireds.add(info);
						idRefDialogInput.editables.add(info);
					} else {
						idRefDialogInput.requireds.remove(info);
					}
				}

				// The row is refreshed so that both checkbox cells redraw after either set
				// changes.
				viewer.refresh(data);
			}
		});
	}
}
