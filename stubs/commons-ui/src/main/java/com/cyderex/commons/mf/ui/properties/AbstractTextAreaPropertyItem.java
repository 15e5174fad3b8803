// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;
import com.cyderex.commons.mf.ui.editors.script.assistant.IScriptProposalProvider;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The text of a child element (named elemName) in a multi-line text: what the user types is written when the text
 * loses the focus, by an {@link UpdateTextPropertyCommand}; the first link edits the text in a dialog.
 */
public abstract class AbstractTextAreaPropertyItem extends AbstractMFPropertyItem {
	protected final String elemName;
	private final String propertyId;
	private final boolean leaveEmptyNode;
	private String helpId;
	private MFPropertySection section;
	private final TextChangeHelper listener = new TextChangeHelper() {
		@Override
		public void textChanged(Control control) {
			IMFElement model = section == null ? null : section.getSingleModel();
			if (model != null) {
				writeText(section, model, ((Text) ctrl).getText());
			}
		}
	};

	protected AbstractTextAreaPropertyItem(String labelText, String elemName, String propertyId,
			boolean leaveEmptyNode, int externalEditorsCount) {
		super(labelText, externalEditorsCount);
		this.elemName = elemName;
		this.propertyId = propertyId;
		this.leaveEmptyNode = leaveEmptyNode;
	}

	/** The help of the edit dialog. */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/** The public type of the child element holding the text. */
	protected abstract Class<? extends IMFElement> getTextNodePublicType();

	/** What may be typed in the text (null: nothing proposed). */
	protected abstract IScriptProposalProvider getScriptProposalProvider();

	protected abstract AbstractMFElementLabelProvider getMFElementLabelProvider();

	/** Moves the text to a file of its own (nothing by default). */
	protected void moveToFileLinkRun(MFPropertySection propSection) {
	}

	/** The first link: edits the text. */
	protected ImageHyperlink createTextHyperlink(Composite parent, MFPropertySection propSection) {
		return createEditHyperlink(parent, propSection);
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		this.section = propSection;
		Text text = propSection.getWidgetFactory().createText(parent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		listener.startListeningTo(text);
		return text;
	}

	@Override
	protected void notifyCreated() {
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.heightHint = 4 * ((Text) ctrl).getLineHeight();
		ctrl.setLayoutData(data);
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection,
			int index) {
		if (index != 0) {
			return null;
		}
		final ImageHyperlink link = createTextHyperlink(parent, propSection);
		if (link != null) {
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					editLinkRun(propSection, link.getShell());
				}
			});
		}
		return link;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		listener.startNonUserChange();
		try {
			((Text) ctrl).setText(model == null ? "" : model.valueOf("string(" + elemName + ")"));
		} finally {
			listener.finishNonUserChange();
		}
	}

	/** Edits the text in a dialog. */
	protected void editLinkRun(MFPropertySection propSection, Shell shell) {
		IMFElement model = propSection.getSingleModel();
		if (model == null) {
			return;
		}
		InputDialog dialog = new InputDialog(shell, getLabelText(), null,
				model.valueOf("string(" + elemName + ")"), null) {
			@Override
			protected int getInputTextStyle() {
				return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP;
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Control area = super.createDialogArea(parent);
				if (helpId != null) {
					PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpId);
				}
				return area;
			}
		};
		if (dialog.open() == Window.OK) {
			writeText(propSection, model, dialog.getValue());
		}
	}

	private void writeText(MFPropertySection propSection, IMFElement model, String text) {
		if (text.equals(model.valueOf("string(" + elemName + ")"))) {
			return;
		}
		propSection.valueChanged(propertyId,
				new UpdateTextPropertyCommand(model, text, elemName, getTextNodePublicType(), leaveEmptyNode),
				"Change " + getLabelText());
	}
}
