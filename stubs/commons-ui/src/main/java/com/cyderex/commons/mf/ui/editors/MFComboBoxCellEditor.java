// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A JFace combo box cell editor giving access to its combo, that can open its list as soon as it is activated.
 * The combo is made when it is first needed, not with the editor: a dialog may make its cell editors before it
 * puts their table in its place (a tab), and on GTK a combo made in a table that then moves keeps the table's
 * old, destroyed window ("No more handles").
 */
public class MFComboBoxCellEditor extends ComboBoxCellEditor {
	private static final int DROP_DOWN_ON_ANY_ACTIVATION = DROP_DOWN_ON_MOUSE_ACTIVATION | DROP_DOWN_ON_KEY_ACTIVATION
			| DROP_DOWN_ON_PROGRAMMATIC_ACTIVATION | DROP_DOWN_ON_TRAVERSE_ACTIVATION;

	private final Composite parent;

	public MFComboBoxCellEditor(Composite parent, String[] items, int style) {
		this(parent, items, style, false);
	}

	public MFComboBoxCellEditor(Composite parent, String[] items, int style, boolean automaticShowDropDown) {
		this.parent = parent;
		setStyle(style);
		setItems(items);
		setAutomaticShowDropDown(automaticShowDropDown);
	}

	public CCombo getComboBox() {
		return (CCombo) getControl();
	}

	@Override
	public Control getControl() {
		if (super.getControl() == null) {
			create(parent);
		}
		return super.getControl();
	}

	@Override
	protected void doSetValue(Object value) {
		getControl();
		super.doSetValue(value);
	}

	/** Whether the list drops down when the editor is activated. */
	public void setAutomaticShowDropDown(boolean automaticShowDropDown) {
		setActivationStyle(automaticShowDropDown ? DROP_DOWN_ON_ANY_ACTIVATION : SWT.NONE);
	}
}
