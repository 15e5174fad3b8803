// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** An attribute chosen among values with radio buttons. */
public class RadioPropertyItem extends AbstractMFPropertyItem {
	private final String attrName;
	private final String[] values;
	private final List<Button> buttons = new ArrayList<Button>();

	public RadioPropertyItem(String attrName, String labelText, String[] values, int externalEditorsCount) {
		super(labelText, externalEditorsCount);
		this.attrName = attrName;
		this.values = values.clone();
	}

	@Override
	protected Control createPropertyControl(Composite parent, final MFPropertySection propSection) {
		Composite group = propSection.getWidgetFactory().createComposite(parent);
		group.setLayout(new RowLayout());
		for (final String value : values) {
			final Button button = propSection.getWidgetFactory().createButton(group, value, SWT.RADIO);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (button.getSelection()) {
						propSection.valueChanged(attrName, value, "Change " + getLabelText());
					}
				}
			});
			buttons.add(button);
		}
		return group;
	}

	/** Selects the button of the value at the index. */
	public void setSelection(int index) {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setSelection(i == index);
		}
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		setSelection(model == null ? -1 : java.util.Arrays.asList(values).indexOf(model.valueOf("@" + attrName)));
	}

	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		for (Button button : buttons) {
			button.setEnabled(ctrlEditable);
		}
	}
}
