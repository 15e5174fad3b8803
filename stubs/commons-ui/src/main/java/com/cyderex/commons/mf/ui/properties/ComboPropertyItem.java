// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An attribute chosen among values (shown by their labels). An absent attribute shows the default value; the empty
 * value stands for the absent attribute: choosing it removes the attribute.
 */
public class ComboPropertyItem extends AbstractMFPropertyItem {
	protected final String id;
	private final boolean editableText;
	private MFPropertySection section;
	private String[] values = new String[0];
	private String[] labels = new String[0];
	private String defaultValue = "";
	private String emptyValue = "";
	private String emptyLabel = "";
	private String shownValue = "";

	public ComboPropertyItem(String id, String labelText, int externalEditorsCount, boolean editableText) {
		super(labelText, externalEditorsCount);
		this.id = id;
		this.editableText = editableText;
	}

	public ComboPropertyItem(String id, String labelText, int externalEditorsCount) {
		this(id, labelText, externalEditorsCount, false);
	}

	public ComboPropertyItem(IClipboardAttributeDescriptor descriptor, int externalEditorsCount) {
		this(descriptor.getAttributeName(), descriptor.getLabel(), externalEditorsCount, false);
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		this.section = propSection;
		final CCombo combo = propSection.getWidgetFactory().createCCombo(parent,
				SWT.FLAT | SWT.BORDER | (editableText ? 0 : SWT.READ_ONLY));
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int i = combo.getSelectionIndex();
				if (i >= 0) {
					changed(values[i]);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				int i = Arrays.asList(labels).indexOf(combo.getText());
				changed(i >= 0 ? values[i] : combo.getText());
			}
		});
		return combo;
	}

	private void changed(String value) {
		if (value.equals(shownValue)) {
			return;
		}
		shownValue = value;
		section.valueChanged(id, value.equals(emptyValue) ? "" : value, "Change " + getLabelText());
	}

	/** The values to choose among, shown as their labels. */
	public void setItems(String[] values, String[] labels, String defaultValue, String emptyValue, String emptyLabel) {
		this.values = values.clone();
		this.labels = labels.clone();
		this.defaultValue = defaultValue;
		this.emptyValue = emptyValue;
		this.emptyLabel = emptyLabel;
		((CCombo) ctrl).setItems(labels);
	}

	/** The values to choose among, shown as they are. */
	public void setItems(String[] values, String defaultValue, String emptyValue, String emptyLabel) {
		setItems(values, values, defaultValue, emptyValue, emptyLabel);
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		setText(model == null ? "" : model.valueOf("@" + id));
	}

	/** Shows the value (the default value when empty). */
	public void setText(String value) {
		CCombo combo = (CCombo) ctrl;
		String v = value == null || value.length() == 0 ? defaultValue : value;
		if (v.length() == 0) {
			v = emptyValue;
		}
		shownValue = v;
		int i = Arrays.asList(values).indexOf(v);
		if (i >= 0) {
			combo.setItem(i, labels[i]);
			combo.select(i);
		} else {
			combo.setText(v.length() == 0 ? emptyLabel : v);
		}
	}

	/** Shows the value; an empty one as inherited: the inherited label with the label of the inherited value. */
	public void setText(String value, String inheritedValue, String inheritedLabel) {
		if (value != null && value.length() > 0) {
			setText(value);
			return;
		}
		int j = Arrays.asList(values).indexOf(inheritedValue);
		String text = inheritedValue == null || inheritedValue.length() == 0 || j < 0 ? inheritedLabel
				: inheritedLabel + " (" + labels[j] + ")";
		CCombo combo = (CCombo) ctrl;
		shownValue = "";
		int i = Arrays.asList(values).indexOf("");
		if (i >= 0) {
			combo.setItem(i, text);
			combo.select(i);
		} else {
			combo.setText(text);
		}
	}
}
