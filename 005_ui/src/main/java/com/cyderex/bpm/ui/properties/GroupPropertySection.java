/*
 * Edits a group element through two rows, id and name. createControls creates both rows on one
 * grid composite, and refresh fills them from the selection. Only the name row reacts to a
 * non-editable project: it is set read-only, while the id row is refreshed but otherwise left
 * alone.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/**
 * The properties view section group element.
 */
public class GroupPropertySection extends AbstractBPMNodePropertySection {

	private IdPropertyItem idItem;

	private TextFieldPropertyItem nameItem;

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

		// The same count of one is passed to both items, so the two rows are built alike.
		int externalEditorsCount = 1;
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);

		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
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
		idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		// Only nameItem is locked here; the id row is handled entirely by its own item's refresh.
		if (!isEditableProject) {
			nameItem.setReadOnly(true);
		}
	}

}
