// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/** A JFace combo box cell editor giving access to its combo, that can open its list as soon as it is activated. */
public class MFComboBoxCellEditor extends ComboBoxCellEditor {
	private static final int DROP_DOWN_ON_ANY_ACTIVATION = DROP_DOWN_ON_MOUSE_ACTIVATION | DROP_DOWN_ON_KEY_ACTIVATION
			| DROP_DOWN_ON_PROGRAMMATIC_ACTIVATION | DROP_DOWN_ON_TRAVERSE_ACTIVATION;

	public MFComboBoxCellEditor(Composite parent, String[] items, int style) {
		this(parent, items, style, false);
	}

	public MFComboBoxCellEditor(Composite parent, String[] items, int style, boolean automaticShowDropDown) {
		super(parent, items, style);
		setAutomaticShowDropDown(automaticShowDropDown);
	}

	public CCombo getComboBox() {
		return (CCombo) getControl();
	}

	/** Whether the list drops down when the editor is activated. */
	public void setAutomaticShowDropDown(boolean automaticShowDropDown) {
		setActivationStyle(automaticShowDropDown ? DROP_DOWN_ON_ANY_ACTIVATION : SWT.NONE);
	}
}
