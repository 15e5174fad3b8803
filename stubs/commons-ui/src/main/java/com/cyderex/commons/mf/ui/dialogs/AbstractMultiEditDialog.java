// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * Edits a list of entries (children of an element) in a table with one column per property: cells are edited
 * with the subclass's cell editors, entries added, removed and moved with buttons. The result is the entries.
 */
public abstract class AbstractMultiEditDialog<H extends AbstractMultiEditDialog.Helper> extends TrayDialog {
	/** Gives the entries edited. */
	public interface Helper {
		void inputChanged(List oldInput, List newInput);

		Object getElement();

		List<? extends EditChildInfo> createEditChildInfoList();

		EditChildInfo createNewEditChildInfo(Object data);
	}

	/** A column of the table. */
	public static class Property {
		public final String name;
		public final int index;
		public final String label;
		public final int width;
		public final boolean isEditable;
		public final boolean resizable;

		public Property(String name, int index, String label, int width, boolean isEditable, boolean resizable) {
			this.name = name;
			this.index = index;
			this.label = label;
			this.width = width;
			this.isEditable = isEditable;
			this.resizable = resizable;
		}
	}

	private final H helper;
	private final String title;
	private final String description;
	private final String helpId;
	private final String childName;
	private final List<EditChildInfo> input = new ArrayList<EditChildInfo>();
	private List<Property> properties;
	private TableViewer viewer;
	private Object[] result;

	protected AbstractMultiEditDialog(Shell parent, H helper, String title, String description, String helpId,
			String commentHelpId, String childName) {
		super(parent);
		this.helper = helper;
		this.title = title;
		this.description = description;
		this.helpId = helpId;
		this.childName = childName;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setHelpAvailable(helpId != null);
	}

	protected abstract List<Property> createProperties();

	protected abstract CellEditor createCellEditor(TableViewer viewer, Property property);

	protected abstract int getFirstEditableColumn();

	public abstract boolean canModify(EditChildInfo editChildInfo, Property property);

	public abstract Object getValueToModify(EditChildInfo editChildInfo, Property property);

	public abstract boolean modify(EditChildInfo editChildInfo, Property property, Object value);

	public abstract String getColumnText(EditChildInfo editChildInfo, Property property);

	public abstract Image getColumnImage(EditChildInfo editChildInfo, Property property);

	public Color getForegroundColor(EditChildInfo editChildInfo, Property property) {
		return null;
	}

	protected boolean useMovingButtons() {
		return true;
	}

	protected int getVisibleRowsCount() {
		return 10;
	}

	protected String getDialogSettingsKey() {
		return getClass().getName();
	}

	/** Whether the property has a column. */
	protected boolean isSupported(Property property) {
		return true;
	}

	public H getEditHelper() {
		return helper;
	}

	/** The entries, once OK was pressed. */
	public Object[] getResult() {
		return result;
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
			new Label(area, SWT.NONE).setText(description);
		}
		Composite body = new Composite(area, SWT.NONE);
		body.setLayout(new GridLayout(2, false));
		body.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer = new TableViewer(body, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = table.getItemHeight() * getVisibleRowsCount();
		table.setLayoutData(data);
		properties = new ArrayList<Property>();
		for (Property property : createProperties()) {
			if (isSupported(property)) {
				properties.add(property);
			}
		}
		String[] names = new String[properties.size()];
		CellEditor[] editors = new CellEditor[properties.size()];
		for (int i = 0; i < properties.size(); i++) {
			Property property = properties.get(i);
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(property.label == null ? "" : property.label);
			column.setWidth(convertWidthInCharsToPixels(property.width));
			column.setResizable(property.resizable);
			names[i] = property.name;
			editors[i] = property.isEditable ? createCellEditor(viewer, property) : null;
		}
		viewer.setColumnProperties(names);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new _CellModifier());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new _LabelProvider());
		input.addAll(helper.createEditChildInfoList());
		viewer.setInput(input);
		createButtons(body);
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpId);
		}
		return area;
	}

	private void createButtons(Composite body) {
		Composite buttons = new Composite(body, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button(buttons, "Add", () -> {
			EditChildInfo info = helper.createNewEditChildInfo(null);
			change(() -> input.add(info));
			viewer.editElement(info, getFirstEditableColumn());
		});
		button(buttons, "Remove", () -> {
			EditChildInfo info = selected();
			if (info != null && !info.isReserved()) {
				change(() -> input.remove(info));
			}
		});
		if (useMovingButtons()) {
			button(buttons, "Up", () -> move(-1));
			button(buttons, "Down", () -> move(1));
		}
	}

	private void button(Composite parent, String text, Runnable run) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addListener(SWT.Selection, e -> run.run());
	}

	private EditChildInfo selected() {
		return (EditChildInfo) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private void move(int delta) {
		EditChildInfo info = selected();
		int i = info == null ? -1 : input.indexOf(info);
		if (i >= 0 && i + delta >= 0 && i + delta < input.size()) {
			change(() -> Collections.swap(input, i, i + delta));
		}
	}

	private void change(Runnable change) {
		List<EditChildInfo> old = new ArrayList<EditChildInfo>(input);
		change.run();
		helper.inputChanged(old, input);
		viewer.refresh();
	}

	@Override
	protected void okPressed() {
		if (viewer.isCellEditorActive()) {
			viewer.getTable().setFocus();
		}
		result = input.toArray();
		super.okPressed();
	}

	private Property property(String name) {
		for (Property property : properties) {
			if (property.name.equals(name)) {
				return property;
			}
		}
		return null;
	}

	private final class _CellModifier implements ICellModifier {
		public boolean canModify(Object element, String name) {
			Property property = property(name);
			return property != null && property.isEditable
					&& AbstractMultiEditDialog.this.canModify((EditChildInfo) element, property);
		}

		public Object getValue(Object element, String name) {
			return getValueToModify((EditChildInfo) element, property(name));
		}

		public void modify(Object element, String name, Object value) {
			Object info = element instanceof Item ? ((Item) element).getData() : element;
			if (AbstractMultiEditDialog.this.modify((EditChildInfo) info, property(name), value)) {
				viewer.update(info, null);
			}
		}
	}

	private final class _LabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		public Image getColumnImage(Object element, int column) {
			return AbstractMultiEditDialog.this.getColumnImage((EditChildInfo) element, properties.get(column));
		}

		public String getColumnText(Object element, int column) {
			return AbstractMultiEditDialog.this.getColumnText((EditChildInfo) element, properties.get(column));
		}

		public Color getForeground(Object element, int column) {
			return getForegroundColor((EditChildInfo) element, properties.get(column));
		}

		public Color getBackground(Object element, int column) {
			return null;
		}
	}

	/** Edits a name. */
	public static class NameCellEditor extends TextCellEditor {
		public NameCellEditor(AbstractMultiEditDialog<?> dialog, Table table) {
			super(table);
		}
	}

	/** Edits a text. */
	public static class GenericTextCellEditor extends TextCellEditor {
		public GenericTextCellEditor(AbstractMultiEditDialog<?> dialog, Table table) {
			super(table);
		}
	}

	/** Chooses one of values; its value is the index chosen. */
	public static class DefaultComboBoxCellEditor extends ComboBoxCellEditor {
		public DefaultComboBoxCellEditor(AbstractMultiEditDialog<?> dialog, Table table, String[] items) {
			super(table, items, SWT.READ_ONLY);
		}
	}

	/** Edits a comment in a dialog of its own. */
	public static class CommentCellEditor extends DialogCellEditor {
		private final String title;

		public CommentCellEditor(AbstractMultiEditDialog<?> dialog, TableViewer viewer, String title) {
			super(viewer.getTable());
			this.title = title;
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			InputDialog input = new InputDialog(cellEditorWindow.getShell(), title, null,
					String.valueOf(getValue() == null ? "" : getValue()), null) {
				@Override
				protected int getInputTextStyle() {
					return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP;
				}
			};
			return input.open() == Window.OK ? input.getValue() : null;
		}
	}

	/** A button in the cell computing the new value of the entry from the old one (e.g. by a chooser). */
	public abstract static class AbstractActionButtonCellEditor extends DialogCellEditor {
		private final TableViewer viewer;

		protected AbstractActionButtonCellEditor(AbstractMultiEditDialog<?> dialog, TableViewer viewer) {
			super(viewer.getTable());
			this.viewer = viewer;
		}

		protected abstract Object getOldValue(EditChildInfo editChildInfo);

		/** The new value, or null to leave it. */
		protected abstract Object getNewValue(Object oldValue);

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			EditChildInfo info = (EditChildInfo) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			return info == null ? null : getNewValue(getOldValue(info));
		}

		@Override
		protected abstract Object doGetValue();

		@Override
		protected abstract void doSetValue(Object value);
	}

}
