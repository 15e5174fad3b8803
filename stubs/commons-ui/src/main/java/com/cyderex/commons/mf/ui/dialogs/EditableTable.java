// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;

/**
 * A table of rows (the list input of a JFace table viewer, one column per column property) edited in place,
 * with Add, Remove, Up and Down buttons (the subclass's {@link #updateGUI} sets them after each change and each
 * change of the selection): each change of the list is handed to the subclass ({@link #setInputElements}) as the
 * new and the old list.
 */
public abstract class EditableTable {
	/** The kind of change of the list of rows. */
	public enum EditableTableOperationType {
		OP_TYPE_ADD, OP_TYPE_REMOVE, OP_TYPE_REORDER
	}

	protected final TableViewer viewer;

	public EditableTable(TableViewer viewer) {
		this.viewer = viewer;
	}

	public abstract boolean isDirectEditable(String property);

	public abstract Object createNewRowElement();

	/** Applies a change of the list of rows. */
	@SuppressWarnings("rawtypes")
	public abstract void setInputElements(List newElements, List oldElements, EditableTableOperationType opType);

	public abstract void updateGUI();

	public abstract void changed();

	public abstract Button createButton(Composite buttonComposite, String label);

	public abstract CellEditor[] createCellEditors();

	public abstract boolean canModify(Object element, String property);

	public abstract Object getValueToModify(Object element, String property);

	public abstract boolean modify(Object element, String property, Object value);

	public abstract Image getColumnImage(Object element, String property);

	public abstract String getColumnText(Object element, String property);

	public Color getForegroundColor(Object element, String property) {
		return null;
	}

	private List<Object> getRows() {
		Object input = viewer.getInput();
		return input instanceof List ? new ArrayList<Object>((List<?>) input) : new ArrayList<Object>();
	}

	private String property(int column) {
		Object[] properties = viewer.getColumnProperties();
		return properties != null && column < properties.length ? String.valueOf(properties[column]) : null;
	}

	/** Starts editing the selected row, in the first column from the given one that may be edited in place. */
	public void editFirstColumnOrNextPossible(int column) {
		Object row = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (row == null) {
			return;
		}
		for (int c = column; c < viewer.getTable().getColumnCount(); c++) {
			String property = property(c);
			if (property != null && isDirectEditable(property) && canModify(row, property)) {
				viewer.editElement(row, c);
				return;
			}
		}
	}

	/** Removes the selected rows. */
	public void removeRows() {
		List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
		if (selected.isEmpty()) {
			return;
		}
		List<Object> oldRows = getRows();
		List<Object> newRows = new ArrayList<Object>(oldRows);
		newRows.removeAll(selected);
		setInputElements(newRows, oldRows, EditableTableOperationType.OP_TYPE_REMOVE);
		changed();
		updateGUI();
	}

	private void addRow() {
		Object row = createNewRowElement();
		if (row == null) {
			return;
		}
		List<Object> oldRows = getRows();
		List<Object> newRows = new ArrayList<Object>(oldRows);
		newRows.add(row);
		setInputElements(newRows, oldRows, EditableTableOperationType.OP_TYPE_ADD);
		changed();
		updateGUI();
		viewer.setSelection(new StructuredSelection(row), true);
		editFirstColumnOrNextPossible(0);
	}

	private void moveRows(int delta) {
		List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
		List<Object> oldRows = getRows();
		List<Object> newRows = new ArrayList<Object>(oldRows);
		List<Object> order = new ArrayList<Object>(selected);
		if (delta > 0) {
			Collections.reverse(order);
		}
		for (Object row : order) {
			int index = newRows.indexOf(row);
			int target = index + delta;
			if (index < 0 || target < 0 || target >= newRows.size() || selected.contains(newRows.get(target))) {
				continue;
			}
			Collections.swap(newRows, index, target);
		}
		if (!newRows.equals(oldRows)) {
			setInputElements(newRows, oldRows, EditableTableOperationType.OP_TYPE_REORDER);
			changed();
			updateGUI();
		}
	}

	/** The Add, Remove, Up and Down buttons, in this order. */
	public Button[] fillButtonPanel(Composite buttonComposite) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button add = createButton(buttonComposite, "Add");
		Button remove = createButton(buttonComposite, "Remove");
		Button up = createButton(buttonComposite, "Up");
		Button down = createButton(buttonComposite, "Down");
		Button[] buttons = new Button[] { add, remove, up, down };
		for (Button button : buttons) {
			button.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		add.addListener(SWT.Selection, e -> addRow());
		remove.addListener(SWT.Selection, e -> removeRows());
		up.addListener(SWT.Selection, e -> moveRows(-1));
		down.addListener(SWT.Selection, e -> moveRows(1));
		// the buttons follow the selected rows
		viewer.addSelectionChangedListener(e -> updateGUI());
		return buttons;
	}

	public ICellModifier createTableCellModifier() {
		return new ICellModifier() {
			public boolean canModify(Object element, String property) {
				return EditableTable.this.canModify(element, property);
			}

			public Object getValue(Object element, String property) {
				return getValueToModify(element, property);
			}

			public void modify(Object element, String property, Object value) {
				Object row = element instanceof Item ? ((Item) element).getData() : element;
				if (value != null && EditableTable.this.modify(row, property, value)) {
					viewer.update(row, null);
					changed();
				}
			}
		};
	}

	public ITableLabelProvider createTableLabelProvider() {
		return new TableLabelProvider();
	}

	private final class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		public Image getColumnImage(Object element, int column) {
			return EditableTable.this.getColumnImage(element, property(column));
		}

		public String getColumnText(Object element, int column) {
			String text = EditableTable.this.getColumnText(element, property(column));
			return text == null ? "" : text;
		}

		public Color getForeground(Object element, int column) {
			return getForegroundColor(element, property(column));
		}

		public Color getBackground(Object element, int column) {
			return null;
		}
	}

	/** Edits a name in place. */
	public static class NameCellEditor extends TextCellEditor {
		public NameCellEditor(EditableTable table, Table control) {
			super(control);
		}
	}

	/** Chooses one of values; its value is the index chosen. */
	public static class DefaultComboBoxCellEditor extends ComboBoxCellEditor {
		public DefaultComboBoxCellEditor(EditableTable table, Table control, String[] items) {
			super(control, items, SWT.READ_ONLY);
		}
	}

	/** A button in the cell computing the new value of the row from the old one (e.g. by a dialog). */
	public abstract static class AbstractActionButtonCellEditor extends DialogCellEditor {
		private final TableViewer viewer;

		protected AbstractActionButtonCellEditor(EditableTable table, TableViewer viewer) {
			super(viewer.getTable());
			this.viewer = viewer;
		}

		protected abstract Object getOldValue(Object rowElement);

		/** The new value, or null to leave it. */
		protected abstract Object getNewValue(Object oldValue);

		/** The image of the button for a row (default: the one given). */
		protected Image computeButtonImage(Object element, Image candidatedImage, boolean enabled) {
			return candidatedImage;
		}

		// created by the super constructor, before the viewer is set: its image is the activated row's
		private Button button;

		@Override
		protected Button createButton(Composite parent) {
			button = super.createButton(parent);
			return button;
		}

		@Override
		public void activate() {
			super.activate();
			Object row = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			Image image = row == null ? null : computeButtonImage(row, null, true);
			if (image != null) {
				button.setText("");
				button.setImage(image);
			}
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			Object row = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			return row == null ? null : getNewValue(getOldValue(row));
		}
	}
}
