// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Shows the XML of the selected element (read-only): the short form in the section, the full one in a dialog. */
public abstract class AbstractXMLPropertySection extends MFPropertySection {
	private Text text;
	private Button fullButton;

	protected abstract ResourceBundle getResourceBundle();

	protected abstract String getShowXMLFullButtonLabel();

	protected abstract String generateShortXML(IMFElement model) throws Throwable;

	protected abstract boolean isEnableFullXML();

	protected abstract boolean isEnableShortXML();

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite c = getWidgetFactory().createComposite(parent);
		c.setLayout(new GridLayout(1, false));
		text = getWidgetFactory().createText(c, "", SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 150;
		text.setLayoutData(data);
		fullButton = getWidgetFactory().createButton(c, getShowXMLFullButtonLabel(), SWT.PUSH);
		fullButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IMFElement model = getSingleModel();
				if (model != null) {
					new FullXMLDialog(fullButton.getShell(), model.getDOMElement().asXML()).open();
				}
			}
		});
	}

	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, Object data) {
		String xml;
		try {
			xml = model == null || !isEnableShortXML() ? "" : generateShortXML(model);
		} catch (Throwable t) {
			xml = t.toString();
		}
		text.setText(xml);
		text.setVisible(isEnableShortXML());
		fullButton.setEnabled(isEnableFullXML() && getSingleModel() != null);
	}

	/** The XML is not edited here. */
	@Override
	public Command getCommand(String propertyId, IMFElement model, Object value, boolean isSingleModel) {
		return null;
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	private static final class FullXMLDialog extends Dialog {
		private final String xml;

		FullXMLDialog(Shell shell, String xml) {
			super(shell);
			this.xml = xml;
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			Text t = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 600;
			data.heightHint = 400;
			t.setLayoutData(data);
			t.setText(xml);
			return area;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
		}
	}
}
