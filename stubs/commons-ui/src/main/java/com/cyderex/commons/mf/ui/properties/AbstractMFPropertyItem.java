// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * One row of a property section: a label, the control showing the property and up to externalEditorsCount links
 * (edit, clear, browse …) after it. Subclasses build the control and the links and show the property in
 * {@link #refresh(List, IMFElement, IMFElement, Object)}; a change goes back through the section's valueChanged.
 */
public abstract class AbstractMFPropertyItem {
	private final String labelText;
	private final int externalEditorsCount;
	protected Control ctrl;
	private Label label;
	private ControlDecoration decoration;
	private final List<ImageHyperlink> links = new ArrayList<ImageHyperlink>();
	private boolean enabled = true;
	private boolean editable = true;

	protected AbstractMFPropertyItem(String labelText, int externalEditorsCount) {
		this.labelText = labelText;
		this.externalEditorsCount = externalEditorsCount;
	}

	public void createControls(Composite parent, MFPropertySection propSection) {
		label = propSection.getWidgetFactory().createLabel(parent, labelText + ":");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		Composite row = propSection.getWidgetFactory().createComposite(parent);
		GridLayout layout = new GridLayout(1 + Math.max(0, externalEditorsCount), false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		row.setLayout(layout);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ctrl = createPropertyControl(row, propSection);
		ctrl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for (int i = 0; i < externalEditorsCount; i++) {
			ImageHyperlink link = createImageHyperlink(row, propSection, i);
			if (link == null) {
				Label gap = propSection.getWidgetFactory().createLabel(row, "");
				GridData data = new GridData();
				data.widthHint = 16;
				gap.setLayoutData(data);
			}
		}
		decoration = new ControlDecoration(ctrl, SWT.LEFT | SWT.TOP);
		decoration.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		decoration.hide();
		notifyCreated();
	}

	/** The control showing the property. */
	protected abstract Control createPropertyControl(Composite parent, MFPropertySection propSection);

	/** The link at the index after the control, or null for none. */
	protected ImageHyperlink createImageHyperlink(Composite parent, MFPropertySection propSection, int index) {
		return null;
	}

	/** Called once the controls are built. */
	protected void notifyCreated() {
	}

	/** Shows the property of the model (the single or first selected element). */
	public abstract void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data);

	protected ImageHyperlink createImageHyperlink(Composite parent, MFPropertySection propSection, String toolTip,
			Image image, Image disabledImage) {
		ImageHyperlink link = propSection.getWidgetFactory().createImageHyperlink(parent, SWT.NONE);
		link.setImage(image);
		link.setToolTipText(toolTip);
		links.add(link);
		return link;
	}

	protected ImageHyperlink createEditHyperlink(Composite parent, MFPropertySection propSection) {
		return createImageHyperlink(parent, propSection, "Edit", MFImages.EDIT.get(), MFImages.EDIT.getDisabled());
	}

	protected ImageHyperlink createClearHyperlink(Composite parent, MFPropertySection propSection) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		return createImageHyperlink(parent, propSection, "Clear", images.getImage(ISharedImages.IMG_ETOOL_CLEAR),
				images.getImage(ISharedImages.IMG_ETOOL_CLEAR_DISABLED));
	}

	protected ImageHyperlink createBrowseHyperlink(Composite parent, MFPropertySection propSection) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		return createImageHyperlink(parent, propSection, "Browse", images.getImage(ISharedImages.IMG_OBJ_FOLDER),
				images.getImage(ISharedImages.IMG_OBJ_FOLDER));
	}

	protected ImageHyperlink createSelectHyperlink(Composite parent, MFPropertySection propSection) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		return createImageHyperlink(parent, propSection, "Select", images.getImage(ISharedImages.IMG_OBJ_ELEMENT),
				images.getImage(ISharedImages.IMG_OBJ_ELEMENT));
	}

	public String getLabelText() {
		return labelText;
	}

	/** The id the item's changes are reported under to the section (its label text). */
	public String getPropertyId() {
		return labelText;
	}

	/** The key of the item's description. */
	public String getToolTipKey() {
		return labelText;
	}

	/** Shows an error on the item (null: none). */
	protected void setErrorStatus(String error) {
		if (error == null || error.length() == 0) {
			decoration.hide();
		} else {
			decoration.setDescriptionText(error);
			decoration.show();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		update();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		update();
	}

	public void setReadOnly(boolean readOnly) {
		setEditable(!readOnly);
	}

	private void update() {
		label.setEnabled(enabled);
		setEnabledCtrl(enabled && editable);
		setEnabledBtns(enabled && editable);
	}

	/** Lets the control be changed or not. */
	protected void setEnabledCtrl(boolean ctrlEditable) {
		if (ctrl instanceof Text) {
			((Text) ctrl).setEditable(ctrlEditable);
		} else {
			ctrl.setEnabled(ctrlEditable);
		}
	}

	/** Lets the links be used or not. */
	protected void setEnabledBtns(boolean btnEditable) {
		for (ImageHyperlink link : links) {
			link.setEnabled(btnEditable);
		}
	}
}
