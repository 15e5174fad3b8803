// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A comment of the selected element in a multi-line text: the text of the element at the comment XPath under it
 * ("." : the element's own text). The user's text is set when the field loses the focus.
 */
public abstract class AbstractCommentPropertySection extends MFPropertySection {
	private Text text;
	private String commentXPath = ".";
	private final TextChangeHelper listener = new TextChangeHelper() {
		@Override
		public void textChanged(Control control) {
			valueChanged("", text.getText(), getCommandDescription());
		}
	};

	/** The XPath of the comment under an element of the model. */
	protected abstract String computeCommentXPath(IMFRootElement rootElement);

	/** The type of the element holding the comment (null: the element itself). */
	protected abstract Class<? extends IMFElement> getPublicType();

	protected String getCommandDescription() {
		return "Change Comment";
	}

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite c = getWidgetFactory().createComposite(parent);
		c.setLayout(new FillLayout());
		text = getWidgetFactory().createText(c, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		listener.startListeningTo(text);
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent,
			boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		commentXPath = computeCommentXPath(rootElement);
		listener.startNonUserChange();
		try {
			text.setText(getTextValue(model));
		} finally {
			listener.finishNonUserChange();
		}
		text.setEditable(isEditableProject);
		refresh(models, model, null);
	}

	protected String getCommentXPath() {
		return commentXPath;
	}

	/** The comment of the element. */
	protected String getTextValue(IMFElement model) {
		return model.valueOf("string(" + commentXPath + ")");
	}

	/** Whether an emptied comment keeps its node. */
	protected boolean leaveEmptyNode(IMFElement model) {
		return false;
	}

	@Override
	public Command getCommand(String propertyId, IMFElement model, Object value, boolean isSingleModel) {
		String txt = value == null ? "" : value.toString();
		if (txt.equals(getTextValue(model))) {
			return null;
		}
		return new UpdateTextPropertyCommand(model, txt, commentXPath, getPublicType(), leaveEmptyNode(model));
	}
}
