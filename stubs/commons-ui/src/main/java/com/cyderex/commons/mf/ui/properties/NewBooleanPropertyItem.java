// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A true/false attribute in a check box. */
public class NewBooleanPropertyItem extends AbstractMFPropertyItem {
	protected final String attrName;

	public NewBooleanPropertyItem(String attrName, String labelText, int externalEditorsCount) {
		super(labelText, externalEditorsCount);
		this.attrName = attrName;
	}

	public NewBooleanPropertyItem(IClipboardAttributeDescriptor descriptor, int externalEditorsCount) {
		this(descriptor.getAttributeName(), descriptor.getLabel(), externalEditorsCount);
	}

	@Override
	protected Control createPropertyControl(Composite parent, final MFPropertySection propSection) {
		final Button button = propSection.getWidgetFactory().createButton(parent, "", SWT.CHECK);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				applyChanges(button.getSelection(), propSection);
			}
		});
		return button;
	}

	/** Sets the attribute to the new value. */
	protected void applyChanges(boolean newValue, MFPropertySection propSection) {
		propSection.valueChanged(attrName, Boolean.toString(newValue), "Set " + getLabelText());
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		((Button) ctrl).setSelection(model != null && "true".equals(model.valueOf("@" + attrName)));
	}
}
