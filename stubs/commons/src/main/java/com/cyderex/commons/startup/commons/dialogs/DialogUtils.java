// Stand-in for the host platform (com.cyderex startup commons): SWT helpers for dialogs and wizard pages.
package com.cyderex.commons.startup.commons.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/** Widgets in the parent's font; sizes in characters of a control's font. */
public final class DialogUtils {
	private DialogUtils() {
	}

	public static Composite createComposite(Composite parent, int style) {
		Composite composite = new Composite(parent, style);
		composite.setFont(parent.getFont());
		return composite;
	}

	/** One column, no margins. */
	public static GridLayout createSimpleGridLayout() {
		return createSimpleGridLayout(1, false);
	}

	/** The given columns, no margins. */
	public static GridLayout createSimpleGridLayout(int numColumns, boolean makeColumnsEqualWidth) {
		GridLayout layout = new GridLayout(numColumns, makeColumnsEqualWidth);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}

	public static Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		label.setFont(parent.getFont());
		label.setText(text);
		return label;
	}

	public static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		return button;
	}

	public static Table createTable(Composite parent, int style) {
		Table table = new Table(parent, style);
		table.setFont(parent.getFont());
		return table;
	}

	/** A label and, after it, a text field filling the row. */
	public static Text createStringField(Composite parent, String labelText) {
		createLabel(parent, labelText, SWT.NONE);
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		text.setFont(parent.getFont());
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	public static int convertWidthInCharsToPixels(Control control, int chars) {
		return Dialog.convertWidthInCharsToPixels(fontMetrics(control), chars);
	}

	public static int convertHeightInCharsToPixels(Control control, int chars) {
		return Dialog.convertHeightInCharsToPixels(fontMetrics(control), chars);
	}

	private static FontMetrics fontMetrics(Control control) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			return gc.getFontMetrics();
		} finally {
			gc.dispose();
		}
	}
}
