// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The order of elements (the elements at elemPath under the element, by default), kept as their ids, space
 * separated, in an attribute. The text shows them in order; the link orders them in a dialog with Up/Down buttons
 * and writes the attribute through the section's valueChanged.
 */
public abstract class AbstractOrderingPropertyItem extends AbstractMFPropertyItem {
	protected final String attrName;
	private final String elemPath;
	private final ILabelProvider labelProvider;
	private final boolean readOnly;
	private String helpId;

	protected AbstractOrderingPropertyItem(String attrName, String labelText, String elemPath,
			int externalEditorsCount, ILabelProvider labelProvider, boolean readOnly) {
		super(labelText, externalEditorsCount);
		this.attrName = attrName;
		this.elemPath = elemPath;
		this.labelProvider = labelProvider;
		this.readOnly = readOnly;
	}

	/** The help of the ordering dialog. */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/** The elements ordered. */
	protected List<IMFElement> getAvailableElements(IMFElement model) {
		return elemPath == null ? new ArrayList<IMFElement>() : model.<IMFElement> selectElements(elemPath);
	}

	/** The link ordering the elements. */
	protected ImageHyperlink createOrderingHyperlink(Composite parent, MFPropertySection propSection) {
		return createEditHyperlink(parent, propSection);
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText(parent, "", SWT.READ_ONLY);
		text.setEditable(false);
		return text;
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection,
			int index) {
		if (index != 0) {
			return null;
		}
		final ImageHyperlink link = createOrderingHyperlink(parent, propSection);
		if (link != null) {
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					performEditLink(propSection, link.getShell());
				}
			});
		}
		return link;
	}

	@Override
	protected void setEnabledBtns(boolean btnEditable) {
		super.setEnabledBtns(btnEditable && !readOnly);
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		StringBuilder text = new StringBuilder();
		if (model != null) {
			for (IMFElement elem : getOrderedElements(model)) {
				text.append(text.length() == 0 ? "" : ", ").append(labelProvider.getText(elem));
			}
		}
		((Text) ctrl).setText(text.toString());
	}

	/** The available elements in the order the attribute gives (the others after them). */
	private List<IMFElement> getOrderedElements(IMFElement model) {
		final List<String> order = Arrays.asList(model.valueOf("@" + attrName).trim().split("\\s+"));
		List<IMFElement> elems = new ArrayList<IMFElement>(getAvailableElements(model));
		elems.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
		return elems;
	}

	private static int rank(List<String> order, IMFElement elem) {
		int i = order.indexOf(elem.valueOf("@id"));
		return i < 0 ? Integer.MAX_VALUE : i;
	}

	/** Orders the elements of the selected element. */
	protected void performEditLink(MFPropertySection propSection, Shell shell) {
		IMFElement elem = propSection.getSingleModel();
		if (elem != null) {
			performEditLink(elem, propSection, shell);
		}
	}

	/** Orders the elements of the element in a dialog and writes their order. */
	protected void performEditLink(IMFElement elem, MFPropertySection propSection, Shell shell) {
		OrderingDialog dialog = new OrderingDialog(shell, getOrderedElements(elem));
		if (dialog.open() != Window.OK) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (IMFElement e : dialog.elements) {
			ids.append(ids.length() == 0 ? "" : " ").append(e.valueOf("@id"));
		}
		propSection.valueChanged(attrName, ids.toString(), "Change " + getLabelText());
	}

	private final class OrderingDialog extends TrayDialog {
		final List<IMFElement> elements;
		private TableViewer viewer;

		OrderingDialog(Shell shell, List<IMFElement> elements) {
			super(shell);
			this.elements = elements;
			setShellStyle(getShellStyle() | SWT.RESIZE);
			setHelpAvailable(helpId != null);
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(getLabelText());
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			Composite body = new Composite(area, SWT.NONE);
			body.setLayout(new GridLayout(2, false));
			body.setLayoutData(new GridData(GridData.FILL_BOTH));
			viewer = new TableViewer(body, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.heightHint = 250;
			data.widthHint = 300;
			viewer.getTable().setLayoutData(data);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(labelProvider);
			viewer.setInput(elements);
			Composite buttons = new Composite(body, SWT.NONE);
			buttons.setLayout(new GridLayout(1, true));
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			button(buttons, "Up", -1);
			button(buttons, "Down", 1);
			if (helpId != null) {
				PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpId);
			}
			return area;
		}

		private void button(Composite parent, String text, int delta) {
			Button button = new Button(parent, SWT.PUSH);
			button.setText(text);
			button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			button.addListener(SWT.Selection, e -> {
				Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
				int i = elements.indexOf(selected);
				if (i >= 0 && i + delta >= 0 && i + delta < elements.size()) {
					Collections.swap(elements, i, i + delta);
					viewer.refresh();
				}
			});
		}
	}
}
