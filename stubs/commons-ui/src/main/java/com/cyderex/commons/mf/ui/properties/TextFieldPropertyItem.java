// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** An attribute in a text field; what the user types is set on Enter or when the field loses the focus. */
public class TextFieldPropertyItem extends AbstractMFPropertyItem {
	protected final String attrName;
	private final boolean readOnly;
	private final TextChangeHelper listener = new TextChangeHelper() {
		@Override
		public void textChanged(Control control) {
			if (section != null) {
				section.valueChanged(attrName, ((Text) ctrl).getText(), "Change " + getLabelText());
			}
		}
	};
	private MFPropertySection section;

	public TextFieldPropertyItem(String attrName, String labelText, boolean readOnly, int externalEditorsCount) {
		super(labelText, externalEditorsCount);
		this.attrName = attrName;
		this.readOnly = readOnly;
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		this.section = propSection;
		Text text = propSection.getWidgetFactory().createText(parent, "");
		text.setEditable(!readOnly);
		listener.startListeningTo(text);
		return text;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		setText(model == null ? "" : model.valueOf("@" + attrName));
	}

	/** Shows the text (not a change of the user). */
	public void setText(String text) {
		listener.startNonUserChange();
		try {
			((Text) ctrl).setText(text == null ? "" : text);
		} finally {
			listener.finishNonUserChange();
		}
	}

	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		super.setEnabledCtrl(ctrlEditable && !readOnly);
	}
}
