// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.properties.TextChangeHelper;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A tab of the documentation view: a comment of the selected element (the text at the comment XPath under the
 * element the panel computes from the selection) in a multi-line text; the user's text is set through the
 * panel's command, on the command stack of the model's editor, when the text loses the focus.
 */
public abstract class DocumentationPanel {
	private final String title;
	private final Image image;
	private final String toolTip;
	private Text text;
	private IMFElement model;
	private String commentXPath = ".";
	private final TextChangeHelper listener = new TextChangeHelper() {
		@Override
		public void textChanged(Control control) {
			if (model == null) {
				return;
			}
			Command cmd = getCommand(model, text.getText());
			if (cmd == null) {
				return;
			}
			MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(model);
			if (editDomain != null) {
				editDomain.getCommandStack().execute(cmd);
			} else if (cmd.canExecute()) {
				cmd.execute();
			}
		}
	};

	public DocumentationPanel(String title, Image image, String toolTip, DocumentationView documentationView) {
		this.title = title;
		this.image = image;
		this.toolTip = toolTip;
	}

	/** The element whose comment the panel shows for the selected one (null: none). */
	protected IMFElement computeModel(IMFElement selected) {
		return selected;
	}

	/** Whether the panel's text can be edited for the element. */
	protected boolean isEnabledFor(IMFElement selected) {
		return true;
	}

	/** The XPath of the comment under an element of the model. */
	protected abstract String computeCommentXPath(IMFRootElement rootElement);

	/** The command setting the comment of the element to the text (null: nothing to do). */
	protected abstract Command getCommand(IMFElement selected, String newText);

	protected String getCommentXPath() {
		return commentXPath;
	}

	/** The comment of the element. */
	protected String getTextValue(IMFElement selected) {
		return selected.valueOf("string(" + commentXPath + ")");
	}

	/** Whether an emptied comment keeps its node. */
	protected boolean leaveEmptyNode(IMFElement selected) {
		return false;
	}

	public String getTitle() {
		return title;
	}

	/** The panel's text. */
	public Text getText() {
		return text;
	}

	/** Adds the panel's tab to the folder. */
	void createControl(CTabFolder folder) {
		CTabItem item = new CTabItem(folder, SWT.NONE);
		item.setText(title);
		item.setImage(image);
		item.setToolTipText(toolTip);
		text = new Text(folder, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		item.setControl(text);
		listener.startListeningTo(text);
	}

	/** Sets a text the user typed for the element shown until now, through the panel's command. */
	void applyChange() {
		listener.applyChange(text);
	}

	/** Shows the comment for the selected element. */
	void setInput(IMFElement selected) {
		model = selected == null ? null : computeModel(selected);
		boolean enabled = model != null && isEnabledFor(model);
		if (!enabled) {
			model = null;
		}
		listener.startNonUserChange();
		try {
			if (enabled) {
				commentXPath = computeCommentXPath(model.getRootElement());
				text.setText(getTextValue(model));
			} else {
				text.setText("");
			}
		} finally {
			listener.finishNonUserChange();
		}
		text.setEnabled(enabled);
	}
}
