// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** A whole-number attribute in a text field that takes digits only. */
public class IntegerPropertyItem extends TextFieldPropertyItem {
	public IntegerPropertyItem(IClipboardAttributeDescriptor descriptor, boolean readOnly, int externalEditorsCount) {
		super(descriptor.getAttributeName(), descriptor.getLabel(), readOnly, externalEditorsCount);
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = (Text) super.createPropertyControl(parent, propSection);
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				e.doit = e.text.chars().allMatch(Character::isDigit);
			}
		});
		return text;
	}
}
