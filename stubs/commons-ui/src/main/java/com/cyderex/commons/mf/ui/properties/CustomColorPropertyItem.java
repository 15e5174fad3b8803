// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.figures.FigureCustomColorsManager;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/** The color of a figure ("r,g,b" in the manager's attribute): a swatch, a link to choose it and one to clear it. */
public class CustomColorPropertyItem extends AbstractMFPropertyItem {
	private final FigureCustomColorsManager colorsManager;
	private IMFElement model;

	public CustomColorPropertyItem(FigureCustomColorsManager colorsManager, int externalEditorsCount) {
		super("Color", externalEditorsCount);
		this.colorsManager = colorsManager;
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Label swatch = propSection.getWidgetFactory().createLabel(parent, "", SWT.BORDER);
		GridData data = new GridData();
		data.widthHint = 40;
		swatch.setLayoutData(data);
		return swatch;
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
		final String attrName = colorsManager.getColorAttributeName();
		if (index == 0) {
			final ImageHyperlink link = createEditHyperlink(parent, propSection);
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					ColorDialog dialog = new ColorDialog(link.getShell());
					if (model != null) {
						dialog.setRGB(colorsManager.getCustomColors(model).middleColor.getRGB());
					}
					RGB rgb = dialog.open();
					if (rgb != null) {
						propSection.valueChanged(attrName, rgb.red + "," + rgb.green + "," + rgb.blue,
								"Change " + getLabelText());
					}
				}
			});
			return link;
		} else if (index == 1) {
			ImageHyperlink link = createClearHyperlink(parent, propSection);
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					propSection.valueChanged(attrName, "", "Clear " + getLabelText());
				}
			});
			return link;
		}
		return null;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		this.model = model;
		ctrl.setBackground(model == null ? null : colorsManager.getCustomColors(model).middleColor);
	}

	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
	}
}
