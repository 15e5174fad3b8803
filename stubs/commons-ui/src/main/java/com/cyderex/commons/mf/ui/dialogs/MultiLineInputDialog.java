// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** A dialog editing a text of several lines; it may be opened again with another initial text. */
public class MultiLineInputDialog extends Dialog {
	private final String title;
	private final String message;
	private String value = "";
	private Text text;

	public MultiLineInputDialog(Shell parentShell, String title, String message) {
		super(parentShell);
		this.title = title;
		this.message = message;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Opens the dialog on a text; returns OK or CANCEL. */
	public int open(String initialValue) {
		value = initialValue == null ? "" : initialValue;
		return open();
	}

	public String getValue() {
		return value;
	}

	protected int getPreferredWidthInChars() {
		return 60;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (message != null) {
			new Label(area, SWT.WRAP).setText(message);
		}
		text = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		text.setText(value);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = convertWidthInCharsToPixels(getPreferredWidthInChars());
		data.heightHint = convertHeightInCharsToPixels(10);
		text.setLayoutData(data);
		return area;
	}

	@Override
	protected void okPressed() {
		value = text.getText();
		super.okPressed();
	}
}
