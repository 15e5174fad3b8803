/*
 * Shows one checkbox bound to the boolean preference "BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG"
 * in the UI plugin's preference store. init attaches that store, and createContents copies the
 * stored value into the checkbox. performOk and performApply write the checkbox state back.
 * performDefaults changes only the checkbox, so the store keeps its old value until OK or Apply is
 * pressed.
 */
package com.cyderex.bpm.ui.preferences;

import com.cyderex.bpm.ui.BPMUIPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class BPMPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private Button checkBox;

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.LEFT);
		composite.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gd);
		checkBox = new Button(composite, SWT.CHECK);
		checkBox.setText("Show unsupported runtime events warning dialog");
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		checkBox.setLayoutData(gd);
		// getPreferenceStore returns the store set in init, so init must run before this method.
		checkBox.setSelection(getPreferenceStore().getBoolean(
				"BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG"));
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(parent, "com.cyderex.bpm.ui." + this.getClass().getSimpleName());
		// The checkbox is kept in a field, and performOk and performDefaults read that field, so
		// they depend on this method having run.
		return new Composite(composite, SWT.NONE);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	public boolean performOk() {
		// The selection is stored as the text "true" or "false", which getBoolean in
		// createContents reads back as a boolean.
		String newValue = Boolean.toString(checkBox.getSelection());
		getPreferenceStore().setValue(
				"BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG",
				newValue);
		return true;
	}

	public void performApply() {
		performOk();
	}

	public void performDefaults() {
		checkBox.setSelection(getPreferenceStore().getDefaultBoolean(
				"BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG"));

	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		this.setPreferenceStore(BPMUIPlugin.getDefault().getPreferenceStore());
	}
}
