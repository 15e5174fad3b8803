/*
 * Offers a single color row for generic tasks, built with the default task colors manager and
 * refreshed from the current selection. The row is disabled when no model is selected and locked
 * when the project is not editable.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.figures.TaskColorsManager;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.CustomColorPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/**
 * The appearance properties view section for generic tasks.
 */
public class GenericTaskAppearancePropertySection extends AbstractBPMNodePropertySection {

	private CustomColorPropertyItem colorItem;

	public GenericTaskAppearancePropertySection() {
		super();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#createControls(org.eclipse.swt.widgets.Composite,
	 *      com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);

		int externalEditorsCount = 2;
		// The color item takes the task colors manager as its source of colors and is built with a
		// count of two.
		colorItem = new CustomColorPropertyItem(TaskColorsManager.getDefault(), externalEditorsCount);
		colorItem.createControls(gridComposite, this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#refresh(java.util.List,
	 *      com.cyderex.commons.mf.IMFElement,
	 *      com.cyderex.commons.mf.IMFElement, boolean,
	 *      com.cyderex.commons.mf.IMFRootElement,
	 *      org.eclipse.core.resources.IProject[])
	 */
	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent,
			boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		super.refresh(models, model, null);
		colorItem.refresh(models, model, commonParent, null);
		// Enabling follows the selection and is checked again on every refresh: a null model
		// disables the row, and any non-null model enables it.
		colorItem.setEnabled(model != null);
		if (!isEditableProject) {
			colorItem.setEditable(false);
		}
	}
}
